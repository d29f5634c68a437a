// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.server.permissions;

/** A permission, held by sources of at least this operator level. */
public record Permission(int level) {}
