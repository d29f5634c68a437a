// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.damagesource;

/** What hurt something, by name. */
public record DamageSource(String msgId) {}
