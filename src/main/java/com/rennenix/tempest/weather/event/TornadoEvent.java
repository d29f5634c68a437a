/*
 * Runs a moving tornado that starts 60 to 100 blocks from a randomly chosen player and heads
 * toward them. Each tick, walk first moves the focus, then draw emits particles around it and pull
 * pushes entities near it. When the config allows, every sixth game tick scavenge lifts loose
 * blocks, but only while strength is above 0.4. The shared WeatherState carries focus and heading
 * between ticks. begin must set both before tick reads them, and end only resets the sky.
 */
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tornado: a spiralling funnel of cloud particles with a churning ground ring,
 * and a force field that drags nearby entities inward, around and upward.
 *
 * <p>It walks a focus across the land, steering toward the nearest player. If
 * enabled it lifts loose plants, snow and hay near the column as falling blocks.
 */
public class TornadoEvent implements WeatherEvent {
    /**
     * Horizontal reach of the pull and the extra width the funnel gains toward its top, where the
     * radius nears 0.9 + 14.
     */
    private static final double RADIUS = 14.0;

    /**
     * Blocks moved along the heading each tick, so 20 ticks cover about 1.1 blocks.
     */
    private static final double SPEED = 0.055;
    /**
     * Vertical push at full grip; since it is scaled by grip, a grip of 0.5 gives an upward push
     * of 0.21.
     */
    private static final double LIFT = 0.42;
    private static final int SCAVENGE_INTERVAL = 6;
    /**
     * Number of funnel levels; at 0.9 blocks apart the top level sits 42.3 blocks above the focus.
     */
    private static final int HEIGHT = 48;

    @Override
    public void begin(ServerLevel level, WeatherState state) {
        List<ServerPlayer> players = level.players();
        // With no players there is nothing to aim at, so ticksLeft is zeroed and the method
        // returns before focus and heading are set.
        if (players.isEmpty()) {
            state.ticksLeft = 0;
            return;
        }
        ServerPlayer player = players.get(level.getRandom().nextInt(players.size()));
        float angle = level.getRandom().nextFloat() * Mth.TWO_PI;
        // Distance falls in the range 60 to just under 100 blocks from the chosen player.
        double distance = 60 + level.getRandom().nextDouble() * 40;
        double x = player.getX() + Mth.cos(angle) * distance;
        double z = player.getZ() + Mth.sin(angle) * distance;
        state.focus = groundAt(level, x, z);
        // The spawn point is at least 60 blocks away, so this vector is never zero before
        // normalizing.
        state.heading = new Vec3(player.getX() - x, 0, player.getZ() - z).normalize();
        Sky.set(level, 0, state.totalTicks, true, true);
    }

    @Override
    public void tick(ServerLevel level, WeatherState state) {
        float strength = state.intensity();

        // walk runs first so that draw and pull use this tick's focus.
        walk(level, state);
        draw(level, state, strength);
        pull(level, state, strength);

        // Both intervals test the world's game time, not the event's age, so the first scavenge
        // can come on any of the first six ticks.
        if (level.getGameTime() % SCAVENGE_INTERVAL == 0 && strength > 0.4f && TempestConfig.get().tornadoMovesBlocks) {
            scavenge(level, state);
        }

        if (level.getGameTime() % 20 == 0) {
            level.playSound(null, BlockPos.containing(state.focus), SoundEvents.WITHER_SHOOT, SoundSource.WEATHER, 3.0f * strength, 0.4f);
        }
    }

    @Override
    public void end(ServerLevel level, WeatherState state) {
        Sky.set(level, 0, 400, true, false);
    }

    private void walk(ServerLevel level, WeatherState state) {
        // Heading changes only once every 20 game ticks and stays fixed in between.
        if (level.getGameTime() % 20 == 0) {
            // Random wobble between -0.175 and 0.175 radians.
            float wobble = (level.getRandom().nextFloat() - 0.5f) * 0.35f;
            state.heading = turn(state.heading, wobble);

            // Steer gently toward the nearest player once they are far from the funnel.
            ServerPlayer nearest = nearestPlayer(level, state);
            if (nearest != null) {
                double away = nearest.position().subtract(state.focus).horizontalDistance();
                // Within 45 blocks the heading only wobbles.
                if (away > 45) {
                    Vec3 toward = new Vec3(nearest.getX() - state.focus.x, 0, nearest.getZ() - state.focus.z).normalize();
                    // The sign of this 2D cross product shows which side of the heading the player
                    // is on. For example, heading (1,0) and toward (0,1) give cross = 1, and turn
                    // then rotates toward +z.
                    double cross = state.heading.x * toward.z - state.heading.z * toward.x;
                    // A fixed 0.08 radian nudge every 20 ticks keeps steering gradual.
                    state.heading = turn(state.heading, (float) (cross > 0 ? 0.08 : -0.08));
                }
            }
        }
        double x = state.focus.x + state.heading.x * SPEED;
        double z = state.focus.z + state.heading.z * SPEED;
        // Re-snapping to the surface each tick keeps the focus on the terrain as it moves.
        state.focus = groundAt(level, x, z);
    }

    /** A spiralling funnel of dense cloud particles that widens with height. */
    private void draw(ServerLevel level, WeatherState state, float strength) {
        if (strength <= 0) return;
        double time = level.getGameTime() * 0.5;
        for (int step = 0; step < HEIGHT; step++) {
            double height = step * 0.9;
            double up = (double) step / HEIGHT;
            // At half height, up = 0.5, so 0.5^2.2 ≈ 0.218, times 14 ≈ 3.05, which gives a radius
            // of about 3.95.
            double radius = 0.9 + Math.pow(up, 2.2) * RADIUS; // narrow at the ground, wide aloft
            // Strands are spaced evenly by 2π/strands: three up to 75% of the height, then two.
            int strands = up < 0.75 ? 3 : 2;
            for (int strand = 0; strand < strands; strand++) {
                // The step term twists each level further round, forming the spiral, while the
                // time term spins the whole funnel.
                double angle = time * 0.4 + step * 0.45 + strand * (Math.PI * 2 / strands);
                double x = state.focus.x + Mth.cos((float) angle) * radius;
                double z = state.focus.z + Mth.sin((float) angle) * radius;
                // This velocity is the tangent of the circle at that angle, so particles drift
                // around the funnel at speed 0.6.
                double vx = -Mth.sin((float) angle) * 0.6;
                double vz = Mth.cos((float) angle) * 0.6;
                Particles.spray(level, ParticleTypes.CLOUD, x, state.focus.y + height, z, 0, vx, 0.12, vz, 1.0);
            }
            // Every fifth level adds one smoke particle on the first strand's angle.
            if (step % 5 == 0) {
                double angle = time * 0.4 + step * 0.45;
                double x = state.focus.x + Mth.cos((float) angle) * radius;
                double z = state.focus.z + Mth.sin((float) angle) * radius;
                Particles.spray(level, ParticleTypes.LARGE_SMOKE, x, state.focus.y + height, z, 0,
                        -Mth.sin((float) angle) * 0.4, 0.08, Mth.cos((float) angle) * 0.4, 1.0);
            }
        }
        // Low ground collar of churning cloud.
        for (int i = 0; i < 25; i++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            // The collar ring lies between 1.5 and 5.5 blocks from the focus and within 2 blocks
            // above it.
            double radius = 1.5 + level.getRandom().nextDouble() * 4;
            double x = state.focus.x + Math.cos(angle) * radius;
            double z = state.focus.z + Math.sin(angle) * radius;
            Particles.spray(level, ParticleTypes.CLOUD, x, state.focus.y + level.getRandom().nextDouble() * 2, z,
                    0, -Math.sin(angle) * 0.8, 0.3, Math.cos(angle) * 0.8, 1.0);
        }
    }

    /** Vacuums entities: horizontal suction that grows toward the core, plus lift. */
    private void pull(ServerLevel level, WeatherState state, float strength) {
        if (strength <= 0) return;
        // The box is square, so its corners reach past RADIUS; the distance check below trims
        // them.
        AABB reach = new AABB(state.focus, state.focus).inflate(RADIUS, 40.0, RADIUS);
        List<Entity> caught = level.getEntities((Entity) null, reach, entity -> true);
        for (Entity entity : caught) {
            Vec3 toCentre = new Vec3(state.focus.x - entity.getX(), 0, state.focus.z - entity.getZ());
            double distance = toCentre.length();
            if (distance > RADIUS) continue;
            // Grip equals strength at the spine and falls to zero at RADIUS; at distance 7 with
            // strength 1, grip = 0.5.
            double grip = (1.0 - distance / RADIUS) * strength; // stronger near the core
            // Inward (toward the spine) plus tangential (spin) so the victim orbits
            // within the column instead of slamming into the centre; at the very
            // centre there is no inward direction to divide out.
            Vec3 inward = distance < 0.01 ? Vec3.ZERO : toCentre.scale(1.0 / distance);
            // Rotating inward by 90° gives the spin direction; at the centre both are zero, so
            // only lift applies.
            Vec3 around = new Vec3(-inward.z, 0, inward.x);
            // At grip 0.5 the horizontal push is about 0.74 × 0.25 ≈ 0.18 and the vertical push is
            // 0.21.
            entity.push((inward.x * 0.35 + around.x * 0.65) * grip * 0.5, LIFT * grip,
                       (inward.z * 0.35 + around.z * 0.65) * grip * 0.5);
            // Flags the changed velocity to be sent to clients, which player motion needs.
            entity.hurtMarked = true;
            // Clearing fall distance each tick means time spent aloft in the column adds no fall
            // damage.
            entity.resetFallDistance();
            // With strength 1, grip exceeds 0.7 only within 4.2 blocks of the spine; this is
            // checked once per 20 ticks.
            if (TempestConfig.get().tornadoHurts && grip > 0.7 && level.getGameTime() % 20 == 0) {
                entity.hurtServer(level, level.damageSources().flyIntoWall(), 1.0f);
            }
        }
    }

    /** Picks up a loose block near the column and flings it upward. */
    private void scavenge(ServerLevel level, WeatherState state) {
        // Offsets run from -10 to 9 on each axis.
        int dx = level.getRandom().nextInt(20) - 10;
        int dz = level.getRandom().nextInt(20) - 10;
        // Only x and z matter here; the heightmap picks the height, landing on non-blocking plants
        // or thin snow.
        BlockPos pos = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING,
                BlockPos.containing(state.focus.x + dx, state.focus.y, state.focus.z + dz));
        // Hay blocks motion, so the heightmap stands on top of a bale: it is taken from below.
        if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).is(Blocks.HAY_BLOCK)) pos = pos.below();
        BlockState found = level.getBlockState(pos);
        if (!isLoose(found)) {
            return;
        }
        level.removeBlock(pos, false);
        FallingBlockEntity debris = FallingBlockEntity.fall(level, pos, found);
        // Zero damage values keep landing debris from hurting entities.
        debris.setHurtsEntities(0f, 0);
        // Random horizontal push between -0.4 and 0.4, upward push between 0.55 and 0.95.
        debris.push((level.getRandom().nextDouble() - 0.5) * 0.8, 0.55 + level.getRandom().nextDouble() * 0.4, (level.getRandom().nextDouble() - 0.5) * 0.8);
    }

    private boolean isLoose(BlockState state) {
        return state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH) || state.is(Blocks.SNOW)
                || state.is(Blocks.DANDELION) || state.is(Blocks.POPPY)
                || state.is(Blocks.BLUE_ORCHID) || state.is(Blocks.ALLIUM)
                || state.is(Blocks.OXEYE_DAISY) || state.is(Blocks.CORNFLOWER)
                || state.is(Blocks.SUNFLOWER) || state.is(Blocks.HAY_BLOCK);
    }

    /**
     * Rotates in the xz plane; a positive angle turns from +x toward +z, and normalizing keeps it
     * a unit vector.
     */
    private Vec3 turn(Vec3 heading, float angle) {
        double cos = Mth.cos(angle);
        double sin = Mth.sin(angle);
        return new Vec3(heading.x * cos - heading.z * sin, 0, heading.x * sin + heading.z * cos).normalize();
    }

    /**
     * Returns null only when the level has no players; distance ignores height.
     */
    private ServerPlayer nearestPlayer(ServerLevel level, WeatherState state) {
        ServerPlayer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ServerPlayer p : level.players()) {
            double d = p.position().subtract(state.focus).horizontalDistance();
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * The input y is ignored; the result sits at the first position above motion-blocking blocks
     * in that column.
     */
    private Vec3 groundAt(ServerLevel level, double x, double z) {
        BlockPos ground = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING,
                BlockPos.containing(x, 0, z));
        return new Vec3(x, ground.getY(), z);
    }
}
