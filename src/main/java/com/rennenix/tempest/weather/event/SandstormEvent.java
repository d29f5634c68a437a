/*
 * Runs a sandstorm on a server level. begin picks a random horizontal heading and stores it in the
 * shared WeatherState. Each tick then goes through every player: it draws sand particles around
 * them, pushes those under open sky who are not flying along that heading, and plays a rumble for
 * them every 37 ticks. Every effect scales with state.intensity(), and nothing happens on a tick
 * where that is zero or below.
 */
package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.weather.Particles;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.WeatherState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Sandstorm: a dust event that whips everyone caught outside.
 *
 * <ul>
 *   <li>dust flickers constantly near each player, thicker outdoors;</li>
 *   <li>gusts push unsheltered, non-flying players along the storm's heading;</li>
 *   <li>a gritty rumble now and then for those outside.</li>
 * </ul>
 */
public class SandstormEvent implements WeatherEvent {

    /**
     * This is the push per tick at full intensity. At intensity 0.5 with heading (1, 0, 0), a
     * player is pushed 0.025 along x each tick.
     */
    private static final double WIND = 0.05;
    private static final int DRAW_RANGE = 18;

    private static final BlockParticleOption SAND =
            new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState());

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        // An angle in [0, 2π) passed through cos and sin gives a unit vector with y at 0, so
        // pushes stay horizontal. tick and drawTheSand read this heading, so begin has to run
        // before them.
        float angle = level.getRandom().nextFloat() * Mth.TWO_PI;
        state.heading = new Vec3(Mth.cos(angle), 0, Mth.sin(angle));
        Sky.set(level, state.totalTicks, 0, false, false);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        float intensity = state.intensity();
        if (intensity <= 0f) return;

        for (ServerPlayer player : level.players()) {
            BlockPos at = player.blockPosition();
            boolean outside = level.canSeeSky(at);

            drawTheSand(level, state, at, intensity, outside);

            if (outside && !player.getAbilities().flying) {
                player.push(state.heading.x * WIND * intensity, 0,
                        state.heading.z * WIND * intensity);
                player.hurtMarked = true; // send the new velocity to the client
            }

            if (outside && level.getGameTime() % 37 == 0) {
                level.playSound(null, at, SoundEvents.SAND_BREAK,
                        SoundSource.WEATHER, 1.4f * intensity, 0.5f);
            }
        }
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {}

    private void drawTheSand(ServerLevel level, WeatherState state, BlockPos at,
                              float intensity, boolean outside) {
        // The cast truncates toward zero. A sheltered player at intensity 0.1 gets 0.8 here, which
        // becomes no particles at all.
        int count = (int) ((outside ? 90 : 8) * intensity);
        for (int i = 0; i < count; i++) {
            // nextInt(36) minus 18 spreads x and z from -18 to 17 around the player, while y runs
            // from 2 below to 5 above.
            double x = at.getX() + level.getRandom().nextInt(36) - DRAW_RANGE;
            double y = at.getY() + level.getRandom().nextInt(8) - 2;
            double z = at.getZ() + level.getRandom().nextInt(36) - DRAW_RANGE;
            Particles.spray(level, SAND, x, y, z, 1,
                    state.heading.x * 0.4, 0.02, state.heading.z * 0.4, 0.12);
        }
    }
}
