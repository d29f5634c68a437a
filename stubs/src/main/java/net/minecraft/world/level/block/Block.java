// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A kind of block; it has one state here. */
public class Block {
    /** setBlock flag: send the change to clients. */
    public static final int UPDATE_CLIENTS = 2;
    /** setBlock flag: update the neighbours and send the change to clients. */
    public static final int UPDATE_ALL = 3;

    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean blocksMotion, boolean replaceable) {
        this.name = name;
        this.defaultState = new BlockState(this, blocksMotion, replaceable);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
