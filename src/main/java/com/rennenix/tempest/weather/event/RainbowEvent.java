package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.weather.Particles;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.WeatherState;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Rainbow: a vivid arc drawn in the sky for each player who can see the
 * sky, sent to them as per-player particles.
 */
public class RainbowEvent implements WeatherEvent {

    private static final double DISTANCE = 90.0;
    private static final double RADIUS = 70.0;
    /**
     * Each band is a half-circle of 91 points, endpoints included.
     */
    private static final int STEPS = 90;      // spread across the visible arc
    private static final int REFRESH = 8;     // re-draw cadence
    private static final int[] BANDS = {
            0xE23A2E, // red
            0xE2802E, // orange
            0xE2D22E, // yellow
            0x3FBF4A, // green
            0x2E7FE2, // blue
            0x3B3BC8, // indigo
            0x8B2EC8  // violet
    };

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        // Clear sky for the length of the rainbow.
        Sky.set(level, state.totalTicks, 0, false, false);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        // The arc is redrawn every 8 ticks, and the particles bridge the gap between redraws.
        if (level.getGameTime() % REFRESH != 0) return;
        float intensity = state.intensity();
        // Intensity at or below 0.05 draws nothing at all.
        if (intensity <= 0.05f) return;

        for (ServerPlayer player : level.players()) {
            // No arc for players under a roof.
            if (!level.canSeeSky(player.blockPosition())) continue;
            drawFor(level, player, intensity);
        }
    }

    /** Draws the arc on the side of the sky facing away from the sun, for
     * this player only. */
    private void drawFor(ServerLevel level, ServerPlayer player, float intensity) {
        float sunAngle = Sky.sunAngle(level);
        // The heading is the horizontal direction opposite the sun's angle; normalize keeps it at
        // unit length.
        Vec3 awayFromSun = new Vec3(-Mth.cos(sunAngle), 0, -Mth.sin(sunAngle)).normalize();
        Vec3 across = new Vec3(
                -awayFromSun.z, 0, awayFromSun.x); // horizontal, perpendicular to `awayFromSun`

        // The arc is centred far away, opposite the sun and below the player,
        // so the whole bow is in frame.
        Vec3 foot = player.position()
                .add(awayFromSun.scale(DISTANCE))
                .add(0, -17.5, 0);

        for (int band = 0; band < BANDS.length; band++) {
            // Bands step outwards by 1.6 blocks, red innermost, so violet sits at 70 + 6 * 1.6 =
            // 79.6.
            double radius = RADIUS + band * 1.6;
            DustParticleOptions dust = new DustParticleOptions(BANDS[band], 4.0f);
            for (int step = 0; step <= STEPS; step++) {
                double angle = Math.PI * step / STEPS; // 0 .. pi
                Vec3 point = foot
                        .add(across.scale(Math.cos(angle) * radius))
                        .add(0, Math.sin(angle) * radius, 0);

                // Feather the ends: each dab is drawn with a chance that scales
                // with intensity and fades toward the feet of the arc.
                double edgeFade = Math.pow(Math.sin(angle), 1.0);
                if (level.getRandom().nextFloat() > intensity * edgeFade) continue;

                // The particles are sent to this player alone, since each player's arc depends on
                // their own position.
                Particles.sprayFor(level, player, dust, point.x, point.y, point.z, 1,
                        0, 0, 0, 0.0);
            }
        }
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {}
}
