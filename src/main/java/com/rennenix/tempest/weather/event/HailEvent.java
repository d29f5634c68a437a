package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.Particles;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.WeatherState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Hail: frozen precipitation that beats down on the region for the
 * event's length.
 *
 * <ul>
 *   <li>ice drifts (snowflake streaks) angling down constantly;</li>
 *   <li>a quiet "thud" on the ground now and then — hail you can hear;</li>
 *   <li>occasionally stings (configurable) any creature left outside.</li>
 * </ul>
 */
public class HailEvent implements WeatherEvent {

    /**
     * Every 45 game ticks, the freeze damage below is applied once.
     */
    private static final int STING_INTERVAL = 45;
    private static final int DRAW_RANGE = 24;

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        // The rain flag is raised and the sky is held for the event's full length; thunder stays
        // off.
        Sky.set(level, 0, state.totalTicks, true, false);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        float intensity = state.intensity();
        // A zero or negative intensity draws nothing, plays no sound and hurts no one.
        if (intensity <= 0f) return;

        drawTheHail(level, intensity);

        // A cold sting every now and then, only where the sky can reach.
        if (level.getGameTime() % STING_INTERVAL == 0) {
            sting(level, intensity);
        }

        // The thud: a muted stone-hit every 11 ticks.
        if (level.getGameTime() % 11 == 0) {
            for (ServerPlayer player : level.players()) {
                if (level.canSeeSky(player.blockPosition())) {
                    level.playSound(null, player.blockPosition(), SoundEvents.STONE_HIT,
                            SoundSource.WEATHER, 0.6f * intensity, 1.8f);
                }
            }
        }
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {
        // A short 200-tick rain tail is left in place so the sky does not snap clear.
        Sky.set(level, 0, 200, true, false);
    }

    private void drawTheHail(ServerLevel level, float intensity) {
        for (ServerPlayer player : level.players()) {
            BlockPos at = player.blockPosition();
            // Drops per player scale with intensity, e.g. 0.5 gives 15, and any value under 1/30
            // gives none.
            int drops = (int) (30 * intensity);
            for (int i = 0; i < drops; i++) {
                // nextInt(48) - 24 spans -24..23, so the draw box is slightly off-centre towards
                // negative x and z.
                double x = at.getX() + level.getRandom().nextInt(48) - DRAW_RANGE;
                double z = at.getZ() + level.getRandom().nextInt(48) - DRAW_RANGE;
                // The drops appear 12 to 17 blocks above the player's feet.
                double y = at.getY() + 12 + level.getRandom().nextInt(6);
                Particles.spray(level, ParticleTypes.SNOWFLAKE, x, y, z, 1,
                        0.0, -0.6, 0.0, 0.35);
            }
        }
    }

    private void sting(ServerLevel level, float intensity) {
        // Stings need the config flag and an intensity of at least 0.4.
        if (!TempestConfig.get().hailHurts || intensity < 0.4f) return;
        for (ServerPlayer player : level.players()) {
            // Boxes around players who stand close together overlap, so one creature can be stung
            // once per nearby player on the same tick.
            AABB around = new AABB(player.blockPosition()).inflate(DRAW_RANGE);
            for (Entity living : level.getEntities((Entity) null, around,
                    e -> e instanceof LivingEntity)) {
                // Only creatures whose block can see the sky are hurt; sheltered ones are skipped.
                if (!level.canSeeSky(living.blockPosition())) continue;
                living.hurtServer(level, level.damageSources().freeze(), 1.0f);
            }
        }
    }
}
