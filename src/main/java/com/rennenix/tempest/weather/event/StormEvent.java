/*
 * Runs a thunderstorm. begin asks Sky for thundering rain for the event's length and stores a
 * random horizontal heading in the shared WeatherState. Each tick then renews that sky request
 * every 200 game ticks and pushes exposed players along the heading. Every 40 ticks, once
 * intensity is above 0.25, it spawns a lightning bolt near a randomly chosen player. end hands Sky
 * 600 ticks with the last flag false, where begin and the refresh pass it true.
 */
package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.WeatherState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Storm: rain and vanilla thunder for the whole event.
 *
 * <ul>
 *   <li>lightning strikes on a timer near a random player;</li>
 *   <li>a strong gust shoves unsheltered players along one heading.</li>
 * </ul>
 */
public class StormEvent implements WeatherEvent {

    private static final int STRIKE_INTERVAL = 40;
    private static final int STRIKE_RANGE = 48;
    private static final double WIND = 0.045;

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        // Thundering rain for the length of the storm.
        Sky.set(level, 0, state.totalTicks, true, true);
        state.heading = randomHeading(level);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        float intensity = state.intensity();

        // Keep the vanilla sky thundering while the storm lasts.
        if (level.getGameTime() % 200 == 0) {
            // This never asks for fewer than 200 ticks, so each request lasts at least until the
            // next refresh. With 150 ticks left it still passes 200.
            Sky.set(level, 0, Math.max(200, state.ticksLeft), true, true);
        }

        pushEverythingOutside(level, state, intensity);

        // Strikes only once the storm is past a quarter of its strength.
        if (level.getGameTime() % STRIKE_INTERVAL == 0 && intensity > 0.25f) {
            strikeSomewhereNearAPlayer(level, state);
        }
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {
        Sky.set(level, 0, 600, true, false);
    }

    /** Pushes unsheltered players along the storm's heading. */
    private void pushEverythingOutside(ServerLevel level, WeatherState state,
                                        float intensity) {
        if (intensity <= 0f) return;
        // At full intensity each exposed player gains 0.045 per tick along the heading; at
        // intensity 0.5 the push is 0.0225.
        double force = WIND * intensity;
        for (ServerPlayer player : level.players()) {
            if (!level.canSeeSky(player.blockPosition())) continue;
            if (player.getAbilities().flying) continue;
            // Riders are left alone.
            if (player.isPassenger()) continue;
            player.push(state.heading.x * force, 0, state.heading.z * force);
            player.hurtMarked = true;
        }
    }

    private void strikeSomewhereNearAPlayer(ServerLevel level, WeatherState state) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        ServerPlayer target = players.get(level.getRandom().nextInt(players.size()));
        // A sheltered pick cancels this strike instead of trying another player. With everyone
        // indoors, no bolt lands.
        if (!level.canSeeSky(target.blockPosition())) return;
        // Offsets run from -48 to 47 blocks on x and z. The heightmap lookup then moves the spot
        // to the surface height that the MOTION_BLOCKING heightmap gives for that column.
        int offsetX = level.getRandom().nextInt(STRIKE_RANGE * 2) - STRIKE_RANGE;
        int offsetZ = level.getRandom().nextInt(STRIKE_RANGE * 2) - STRIKE_RANGE;
        BlockPos strikeAt = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                target.blockPosition().offset(offsetX, 0, offsetZ));

        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        // When create returns null, both the strike and its thunder sound are skipped.
        if (bolt == null) return;
        bolt.snapTo(Vec3.atBottomCenterOf(strikeAt));
        // A visual-only bolt, used when stormLightningStartsFires is false, skips the fire and
        // damage a normal bolt causes.
        bolt.setVisualOnly(!TempestConfig.get().stormLightningStartsFires);
        level.addFreshEntity(bolt);

        level.playSound(null, strikeAt, SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.WEATHER, 4.0f, 0.8f + level.getRandom().nextFloat() * 0.2f);
    }

    private Vec3 randomHeading(ServerLevel level) {
        // cos and sin of an angle in [0, 2π) give a unit heading with y at 0, so the storm's push
        // never lifts or sinks players.
        float angle = level.getRandom().nextFloat() * Mth.TWO_PI;
        return new Vec3(Mth.cos(angle), 0, Mth.sin(angle));
    }
}
