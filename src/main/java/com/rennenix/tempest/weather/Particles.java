package com.rennenix.tempest.weather;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends Tempest's particles from the server. The long-distance flag is always set, since
 * funnels and meteor trails are drawn 60 to 100 blocks from the player. A count of 0 is passed on
 * as it is, so the offsets become the particle's motion.
 */
public final class Particles {
    private Particles() {}

    /** Sends the particles to the players of the level. */
    public static void spray(ServerLevel level, ParticleOptions particle, double x, double y, double z,
                             int count, double dx, double dy, double dz, double speed) {
        // Without a player argument the level picks the receivers itself, so one spray reaches
        // every player close enough to the point.
        level.sendParticles(particle, true, false, x, y, z, count, dx, dy, dz, speed);
    }

    /** Sends the particles to this one player alone. */
    public static void sprayFor(ServerLevel level, ServerPlayer player, ParticleOptions particle,
                                double x, double y, double z, int count, double dx, double dy, double dz,
                                double speed) {
        // Only this player receives the packet; others standing beside them see nothing of it.
        level.sendParticles(player, particle, true, false, x, y, z, count, dx, dy, dz, speed);
    }
}
