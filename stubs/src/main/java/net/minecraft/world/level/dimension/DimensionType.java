// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.dimension;

/** What kind of world a dimension is; here only whether it has a sky. */
public record DimensionType(boolean hasSkyLight) {}
