// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A world's blocks and entities: blocks set are kept over a terrain function that gives the rest. */
public abstract class Level {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    /** The block at every position never set. */
    @FunctionalInterface
    public interface Terrain {
        BlockState at(int x, int y, int z);
    }

    private final Terrain terrain;
    /** Blocks that differ from the terrain, by packed position. */
    private final Map<Long, BlockState> changed = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(Terrain terrain) {
        this.terrain = terrain;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Out of height range: plain air here, void air in the game.
        if (pos.getY() < MIN_Y || pos.getY() > MAX_Y) return Blocks.AIR.defaultBlockState();
        BlockState set = changed.get(pos.asLong());
        return set != null ? set : terrain.at(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Sets a block; the flags (such as {@link Block#UPDATE_CLIENTS}) matter only to clients. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() > MAX_Y) return false;
        if (state == terrain.at(pos.getX(), pos.getY(), pos.getZ())) {
            changed.remove(pos.asLong());
        } else {
            changed.put(pos.asLong(), state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepted here; the game can refuse it.
        entities.add(entity);
        return true;
    }

    /** How many blocks now differ from the terrain. */
    public int changedBlocks() {
        return changed.size();
    }
}
