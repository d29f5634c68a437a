// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft;

/** Text colours; Tempest colours its "begins" answer aqua. */
public enum ChatFormatting {
    AQUA
}
