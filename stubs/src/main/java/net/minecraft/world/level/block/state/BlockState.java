// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;
    private final boolean blocksMotion;
    private final boolean replaceable;

    public BlockState(Block block, boolean blocksMotion, boolean replaceable) {
        this.block = block;
        this.blocksMotion = blocksMotion;
        this.replaceable = replaceable;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Whether placing a block here simply replaces this one, as with short grass or water. */
    public boolean canBeReplaced() {
        return replaceable;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    /** None of the stand-in's blocks carries a block entity. */
    public boolean hasBlockEntity() {
        return false;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
