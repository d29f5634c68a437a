/*
 * Floods land inland from sea water found near a randomly chosen player, then puts the land back.
 * begin searches rings around that player for water and sets the focus there, pointing the heading
 * at them; with no players or no water it zeroes ticksLeft. For the first 66% of progress, advance
 * floods a band that moves inland and records the replaced blocks in TerrainMemory. After that,
 * drain restores them. The static FLOODED map, keyed by level, holds that memory across ticks, and
 * end restores anything still recorded. Every tick also pushes in-water entities along the heading
 * and sprays foam at the front.
 */
package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.Particles;
import com.rennenix.tempest.weather.Sky;
import com.rennenix.tempest.weather.TerrainMemory;
import com.rennenix.tempest.weather.WeatherState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tsunami.
 *
 * <p>It finds sea water near a player and, if enabled, floods the land toward
 * them with water up to four blocks deep. Entities in water are carried inland.
 * The flooded blocks are remembered and restored once the wave has passed.
 */
public class TsunamiEvent implements WeatherEvent {
    /**
     * Also sets the horizontal half-size of the box used to find entities to carry.
     */
    private static final int REACH = 70;        // blocks inland it travels
    private static final double SPEED = 0.5;
    private static final int DEPTH = 4;         // flood depth above the ground
    /**
     * Gives 81 columns across the front.
     */
    private static final int WIDTH = 40;        // cross-shore half-width

    /**
     * Static, so every tsunami instance shares it per level. advance creates an entry on demand,
     * and drain or end removes it.
     */
    private static final Map<ServerLevel, TerrainMemory> FLOODED = new HashMap<>();

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) {
            state.ticksLeft = 0;
            return;
        }
        ServerPlayer player = players.get(level.getRandom().nextInt(players.size()));
        Vec3 fromSea = findWater(level, player.blockPosition());
        if (fromSea == null) {
            state.ticksLeft = 0; // no sea this close — the wave has nowhere to be born
            return;
        }
        state.focus = fromSea;
        state.heading = new Vec3(player.getX() - fromSea.x, 0, player.getZ() - fromSea.z).normalize();
        Sky.set(level, 0, state.totalTicks, true, false);
        level.playSound(null, BlockPos.containing(fromSea), SoundEvents.AMBIENT_UNDERWATER_ENTER,
                SoundSource.WEATHER, 6.0f, 0.5f);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        float progress = state.progress();
        // Rescales progress 0–0.66 to a fraction of 0–1; at progress 0.33 the fraction is 0.5,
        // putting the front at 35 blocks.
        if (progress < 0.66f) {
            advance(level, state, progress / 0.66f);
        } else if (level.getGameTime() % 4 == 0) {
            // After the first successful drain the entry is gone and advance no longer runs, so
            // later calls return at once.
            drain(level);
        }
        carryEverythingFloating(level, state);
        spray(level, state);
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {
        // Removing first means a level already drained yields null; a level not yet drained is
        // restored here.
        TerrainMemory memory = FLOODED.remove(level);
        if (memory != null) {
            memory.restore(level);
        }
        Sky.set(level, 0, 300, true, false);
    }

    /** Pushes the water line one slice further inland. */
    private void advance(ServerLevel level, WeatherState state, float fraction) {
        // With flooding off, no memory is created, so drain and end find nothing.
        if (!TempestConfig.get().tsunamiFloods) return;
        TerrainMemory memory = FLOODED.computeIfAbsent(level, key -> new TerrainMemory());
        double front = fraction * REACH;
        // The loop visits up to three slices; with front = 10.5 it floods along = 8.5, 9.5 and
        // 10.5. This overlaps the previous tick's slices.
        double back = Math.max(0, front - 2); // a band, not a single ring: no gaps
        // Unit vector perpendicular to the heading, spanning the width of the front.
        Vec3 side = new Vec3(-state.heading.z, 0, state.heading.x);

        for (double along = back; along <= front; along += 1) {
            for (int across = -WIDTH; across <= WIDTH; across++) {
                double x = state.focus.x + state.heading.x * along + side.x * across;
                double z = state.focus.z + state.heading.z * along + side.z * across;
                floodColumn(level, memory, BlockPos.containing(x, 0, z));
            }
        }
    }

    private void floodColumn(ServerLevel level, TerrainMemory memory, BlockPos at) {
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, at);
        int seaLevel = level.getSeaLevel();
        // Water stops at whichever is lower, ground + DEPTH or sea level + DEPTH. With sea level
        // 63 and ground 62 it fills 62 to 65; ground at 67 or higher gets nothing.
        int top = Math.min(ground.getY() + DEPTH, seaLevel + DEPTH);
        for (int y = ground.getY(); y < top; y++) {
            BlockPos pos = new BlockPos(at.getX(), y, at.getZ());
            BlockState here = level.getBlockState(pos);
            // Only air and replaceable blocks are flooded; solid blocks keep their place.
            if (!here.isAir() && !here.canBeReplaced()) continue;
            // Skipping water leaves the first recorded state intact when overlapping slices
            // revisit a column already flooded.
            if (here.is(Blocks.WATER)) continue;
            memory.remember(pos, here);
            // Sends the change to clients without the flag that notifies neighbours.
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** Restores the flooded terrain once the wave has passed. */
    private void drain(ServerLevel level) {
        TerrainMemory memory = FLOODED.get(level);
        // An empty memory is left in the map.
        if (memory == null || memory.isEmpty()) {
            return;
        }
        memory.restore(level);
        // Removing after restoring means later drain and end calls find nothing to undo.
        FLOODED.remove(level);
    }

    /** Everything afloat gets carried along the heading, away from the sea. */
    private void carryEverythingFloating(ServerLevel level, WeatherState state) {
        float strength = state.intensity();
        if (strength <= 0) return;
        // The box is centred on the sea point and filtered by isInWater, so any entity in water
        // within it is pushed, not only those in the flood.
        AABB reach = new AABB(state.focus, state.focus).inflate(REACH, 24, REACH);
        for (Entity entity : level.getEntities((Entity) null, reach, Entity::isInWater)) {
            // At strength 1 this adds 0.08 along the heading and 0.02 upward each tick.
            entity.push(state.heading.x * 0.08 * strength, 0.02 * strength, state.heading.z * 0.08 * strength);
            entity.hurtMarked = true;
        }
    }

    /** Foaming lines along the current front. */
    private void spray(ServerLevel level, WeatherState state) {
        // Same scaling as advance, so in the flooding phase the foam follows the band's leading
        // edge.
        double front = (state.progress() / 0.66) * REACH;
        Vec3 side = new Vec3(-state.heading.z, 0, state.heading.x);
        // Every third column, giving 27 spray points.
        for (int across = -WIDTH; across <= WIDTH; across += 3) {
            double x = state.focus.x + state.heading.x * front + side.x * across;
            double z = state.focus.z + state.heading.z * front + side.z * across;
            BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockPos.containing(x, 0, z));
            // Foam sits DEPTH blocks above the surface at each point.
            Particles.spray(level, ParticleTypes.SPLASH, x, ground.getY() + DEPTH, z, 6, 0.6, 0.5, 0.6, 0.1);
        }
    }

    /** Walks outward from the player until it finds the sea. {@code null} if there is none nearby. */
    private Vec3 findWater(ServerLevel level, BlockPos from) {
        // Checks rings from 40 to 140 blocks in steps of 10, with 16 directions each. The nearest
        // ring is checked first, and the first water found wins.
        for (int distance = 40; distance <= 140; distance += 10) {
            for (int step = 0; step < 16; step++) {
                float angle = step / 16f * Mth.TWO_PI;
                int x = from.getX() + (int) (Mth.cos(angle) * distance);
                int z = from.getZ() + (int) (Mth.sin(angle) * distance);
                BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
                // The block below the heightmap position is the column's top; water counts because
                // this heightmap includes fluids.
                if (level.getBlockState(surface.below()).is(Blocks.WATER)) {
                    // The returned height is sea level, not the height where the water was found.
                    return new Vec3(x, level.getSeaLevel(), z);
                }
            }
        }
        return null;
    }
}
