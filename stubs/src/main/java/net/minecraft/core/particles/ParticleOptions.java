// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core.particles;

/** A particle as sent: its type and whatever it carries. */
public interface ParticleOptions {
    ParticleType getType();
}
