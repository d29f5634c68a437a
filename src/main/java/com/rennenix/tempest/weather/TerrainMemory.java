package com.rennenix.tempest.weather;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tempest lays water over the land while an event runs, so it has to remember what it
 * covered, and pay it out when the event ends.
 */
public final class TerrainMemory {
    /**
     * Positions are packed into longs to serve as keys, and insertion order is kept so restoration
     * runs in the order the blocks were covered.
     */
    private final Map<Long, BlockState> covered = new LinkedHashMap<>();

    /** Remembers the surface before Tempest first touches it (a touched spot keeps its old memory). */
    public void remember(BlockPos pos, BlockState state) {
        // The first state recorded wins, so covering one spot twice does not save water as its
        // original.
        covered.putIfAbsent(pos.asLong(), state);
    }

    public boolean isEmpty() { return covered.isEmpty(); }

    public int size() { return covered.size(); }

    /**
     * Restores the ground: only spots that are still water are touched — Tempest never
     * overwrites a block anyone placed since.
     */
    public void restore(Level level) {
        covered.forEach((packed, state) -> {
            BlockPos pos = BlockPos.of(packed);
            if (level.getBlockState(pos).is(Blocks.WATER)) {
                // UPDATE_CLIENTS only sends the change to clients; neighbours receive no update.
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
        });
        // Cleared afterwards, so a second restore does nothing.
        covered.clear();
    }
}
