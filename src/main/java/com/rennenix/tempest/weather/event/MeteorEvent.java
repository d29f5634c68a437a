package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.Particles;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.WeatherState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A meteor: a streak of fire falling from the sky that slams into the
 * ground some distance from a player.
 *
 * <p>A steep particle trail is drawn from the sky, followed by an
 * explosion sound and puff at the impact point. When configured, the
 * impact also digs a small crater with a block of ore or metal at its
 * core.</p>
 */
public class MeteorEvent implements WeatherEvent {

    /**
     * One meteor falls every 90 ticks, at most, on the whole level.
     */
    private static final int INTERVAL = 90;
    private static final int MAX_RANGE = 70;
    private static final int MIN_RANGE = 24;
    private static final int CRATER = 3;

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        // Clear sky for the length of the shower.
        Sky.set(level, state.totalTicks, 0, false, false);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        if (level.getGameTime() % INTERVAL != 0) return;
        if (state.intensity() < 0.2f) return; // a thin sky drops no stones

        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        // A single random player is picked per meteor, so crowded servers do not get more stones.
        ServerPlayer aimer = players.get(level.getRandom().nextInt(players.size()));

        BlockPos target = pickTarget(level, aimer);
        drawTheFall(level, target);
        land(level, target);
    }

    /** A landing spot at least MIN_RANGE blocks out from the player on each
     * axis, snapped to the top of the ground. */
    private BlockPos pickTarget(ServerLevel level, ServerPlayer player) {
        // range is 46, so dx starts in -46..45 and after the push below lands in -70..-24 or
        // 24..69.
        int range = MAX_RANGE - MIN_RANGE;
        int dx = level.getRandom().nextInt(range * 2) - range;
        int dz = level.getRandom().nextInt(range * 2) - range;
        // Zero counts as positive here, so neither axis can ever land closer than 24 blocks.
        dx += (dx >= 0 ? MIN_RANGE : -MIN_RANGE);
        dz += (dz >= 0 ? MIN_RANGE : -MIN_RANGE);

        BlockPos origin = player.blockPosition().offset(dx, 0, dz);
        // The landing spot is snapped to the top surface block, so the crater is dug from ground
        // level.
        return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, origin);
    }

    /** Draws the streak from the sky down to the target. */
    private void drawTheFall(ServerLevel level, BlockPos target) {
        double sky = 90.0;
        for (int step = 0; step < 60; step++) {
            // t runs from 0 up to 59/60 and never reaches 1, so the trail ends just short of the
            // target.
            double t = step / 60.0;
            // At t = 0 the trail starts 18 blocks east, 10 south and 90 up, closing in on the
            // impact as t grows.
            double x = target.getX() + 0.5 + (1.0 - t) * 18;  // a slight slant
            double y = target.getY() + sky * (1.0 - t);
            double z = target.getZ() + 0.5 + (1.0 - t) * 10;

            Particles.spray(level, ParticleTypes.FLAME, x, y, z, 3,
                    0.3, 0.3, 0.3, 0.01);
            Particles.spray(level, ParticleTypes.LARGE_SMOKE, x, y, z, 2,
                    0.4, 0.4, 0.4, 0.0);
        }
    }

    /** The impact: sound, a visual explosion puff, and optionally a crater. */
    private void land(ServerLevel level, BlockPos target) {
        level.playSound(null, target, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.WEATHER, 6.0f, 0.6f);
        Particles.spray(level, ParticleTypes.EXPLOSION_EMITTER, target.getX() + 0.5,
                target.getY() + 1.0, target.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);

        // With craters switched off, the impact is only sound and particles.
        if (!TempestConfig.get().meteorsCrater) return;

        // Dig a rough sphere, sparing bedrock and anything with a block entity.
        for (int dx = -CRATER; dx <= CRATER; dx++) {
            // dy stops at +1, so the sphere is cut off just above the surface and becomes a bowl.
            for (int dy = -CRATER; dy <= 1; dy++) {
                for (int dz = -CRATER; dz <= CRATER; dz++) {
                    // Only points within radius 3 are removed, which gives a rough ball instead of
                    // a 7x7 cube.
                    if (dx * dx + dy * dy + dz * dz > CRATER * CRATER) continue;
                    BlockPos hole = target.offset(dx, dy, dz);
                    BlockState here = level.getBlockState(hole);
                    if (here.is(Blocks.BEDROCK) || here.hasBlockEntity()) continue;
                    // UPDATE_ALL updates the neighbours and sends the change to clients.
                    level.setBlock(hole, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        // The core at the bottom of the crater, and a ring of blackstone
        // so the wound looks charred rather than bare.
        BlockPos core = target.below(CRATER - 1);
        // target.below(2) is the crater's floor, cleared three blocks wide so the ring has room;
        // like the ring, the core only fills air, so bedrock or a block entity the dig spared stays.
        if (level.getBlockState(core).isAir()) level.setBlock(core, meteorCore(level), Block.UPDATE_ALL);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos ring = core.offset(dx, 0, dz);
                // Only air is replaced, so the ring never overwrites blocks the dig spared.
                if (level.getBlockState(ring).isAir()) {
                    level.setBlock(ring, Blocks.BLACKSTONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * The core block of a crater: usually an iron block, sometimes a gold
     * block, rarely diamond ore.
     */
    private BlockState meteorCore(ServerLevel level) {
        // Rolls 0..7 give diamond ore (8%), 8..29 gold (22%), and the rest iron (70%).
        int roll = level.getRandom().nextInt(100);
        if (roll < 8) {
            return Blocks.DIAMOND_ORE.defaultBlockState();
        }
        if (roll < 30) {
            return Blocks.GOLD_BLOCK.defaultBlockState();
        }
        return Blocks.IRON_BLOCK.defaultBlockState();
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {}
}
