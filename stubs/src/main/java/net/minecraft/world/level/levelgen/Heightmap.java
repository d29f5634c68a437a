// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    /** Which blocks a height map stops at: here those that block motion or hold a fluid. */
    public enum Types {
        MOTION_BLOCKING
    }
}
