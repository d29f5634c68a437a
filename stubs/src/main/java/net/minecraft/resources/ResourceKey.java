// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.resources;

/** The key of a registered thing, such as a dimension. */
public record ResourceKey<T>(Identifier location) {}
