/*
 * Runs each event in a seeded world, ticks it forward, and reads back what happened: entity motion
 * and health, lightning bolts, falling blocks, changed blocks, and the particle and sound tallies
 * the level keeps by name. Most tests run twice, once with a setting on the shared TempestConfig
 * turned off and once turned on, so one scenario checks both cases. Extra players are placed under
 * a roof, flying or riding, to check who an event spares.
 */
package com.rennenix.tempest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.WeatherState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

/** Jobs 11 to 17: the seven events, each with the setting that turns its effect off. */
class EventsTest {
    /**
     * This is the object returned by TestHost.defaults(). Its fields are set before each command
     * starts an event.
     */
    private TempestConfig config;

    @BeforeEach
    void settings() throws Exception {
        config = TestHost.defaults();
    }

    /**
     * Builds a world with sky light, plains and a morning clock on the given terrain. Callers pass
     * NO_SEA or a variant of it, so there is only land.
     */
    private static ServerLevel landOnly(Level.Terrain terrain) {
        return TestHost.world(true, StandInServer.PLAINS, StandInServer.MORNING, terrain);
    }

    /** Is the push along the heading, and horizontal? */
    private static boolean pushedAlong(ServerPlayer player, Vec3 heading) {
        Vec3 push = player.getDeltaMovement();
        // Normalizing removes the strength of the push, so only its direction is compared with the
        // heading, within 1e-6. The exact test on y requires a purely horizontal push.
        return push.y == 0 && push.normalize().subtract(heading).length() < 1e-6;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void greatStormThundersStrikesAndPushesTheUnsheltered(boolean startsFires) {
        // With fires on, no bolt may be visual-only; with fires off, every bolt must be.
        config.stormLightningStartsFires = startsFires;
        ServerLevel level = TestHost.world();
        ServerPlayer outside = TestHost.player(level);
        // The spared players stand 20 blocks off on different diagonals: one under a roof, one
        // flying, one riding a pig.
        ServerPlayer sheltered = TestHost.join(level, "Sheltered", 20.5, 20.5, true);
        ServerPlayer flying = TestHost.join(level, "Flying", -20.5, 20.5, false);
        flying.getAbilities().flying = true;
        ServerPlayer riding = TestHost.join(level, "Riding", 20.5, -20.5, false);
        riding.startRiding(TestHost.pig(level, 20.5, -20.5));
        TestHost.run(level, "/tempest great_storm 60");
        // 400 ticks is 20 seconds into the 60-second storm.
        TestHost.tick(level, 400);
        assertTrue(level.isRaining() && level.isThundering());
        List<LightningBolt> bolts = TestHost.entities(level, LightningBolt.class);
        assertFalse(bolts.isEmpty());
        assertTrue(bolts.stream().allMatch(bolt -> bolt.isVisualOnly() != startsFires));
        // Each bolt must come with exactly one thunder sound.
        assertEquals(bolts.size(), TestHost.tally(level.sounds, "entity.lightning_bolt.thunder"));
        assertTrue(pushedAlong(outside, TestHost.state(level).heading));
        // The check is against exact zero, so any push at all on a spared player counts.
        for (ServerPlayer spared : List.of(sheltered, flying, riding)) assertEquals(Vec3.ZERO, spared.getDeltaMovement());
        TestHost.run(level, "/tempest stop");
        // Stopping the storm ends the thunder but leaves the rain falling.
        assertTrue(level.isRaining() && !level.isThundering());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void tornadoComesAtThePlayerPullsHurtsAndLifts(boolean hurtsAndMovesBlocks) {
        config.tornadoHurts = hurtsAndMovesBlocks;
        config.tornadoMovesBlocks = hurtsAndMovesBlocks;
        // Puts a layer of short grass at y 65 on land-only terrain, giving the tornado something
        // it can lift.
        ServerLevel level = landOnly((x, y, z) -> y == 65 ? Blocks.SHORT_GRASS.defaultBlockState() : TestHost.NO_SEA.at(x, y, z));
        ServerPlayer player = TestHost.player(level);
        TestHost.run(level, "/tempest tornado");
        WeatherState state = TestHost.state(level);
        Vec3 toPlayer = new Vec3(player.getX() - state.focus.x, 0, player.getZ() - state.focus.z);
        // The funnel starts 60 to 100 blocks from the player horizontally, and its heading is the
        // unit direction from the focus toward the player.
        assertTrue(toPlayer.length() >= 60 && toPlayer.length() <= 100);
        assertTrue(toPlayer.normalize().subtract(state.heading).length() < 1e-6);
        LivingEntity pig = TestHost.pig(level, 0, 0);
        TestHost.tick(level, 399);
        // The pig is moved one block from the centre on the last tick, so that tick's pull and
        // lift act on it.
        pig.snapTo(state.focus.add(1, 0, 0));
        TestHost.tick(level, 1);
        // After 400 ticks, the horizontal gap between the player and the focus has shrunk by more
        // than 18 blocks.
        assertTrue(player.position().subtract(state.focus).horizontalDistance() < toPlayer.length() - 18);
        // The pig is lifted whether or not the tornado hurts. Only its health and the falling
        // blocks depend on the setting.
        assertTrue(pig.getDeltaMovement().y > 0);
        assertEquals(hurtsAndMovesBlocks, pig.getHealth() < 20);
        List<FallingBlockEntity> lifted = TestHost.entities(level, FallingBlockEntity.class);
        assertEquals(hurtsAndMovesBlocks, !lifted.isEmpty());
        assertTrue(lifted.stream().allMatch(debris -> debris.getBlockState().is(Blocks.SHORT_GRASS)));
        // These particles are counted in particlesFor, the tallies sent to that player alone.
        assertTrue(TestHost.tally(level.particlesFor.get(player), "cloud") > 0);
        assertTrue(TestHost.tally(level.particlesFor.get(player), "large_smoke") > 0);
        // The count is exact: 20 wither-shoot sounds over the 400 ticks.
        assertEquals(20, TestHost.tally(level.sounds, "entity.wither.shoot"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void tsunamiFloodsTowardThePlayerCarriesAndDrainsBack(boolean floods) {
        config.tsunamiFloods = floods;
        ServerLevel level = TestHost.world();
        LivingEntity pig = TestHost.pig(level, 30.5, 0.5);
        TestHost.run(level, "/tempest tsunami 30");
        // The tsunami starts at sea, at or beyond SEA_FROM_X, and runs toward lower x, where the
        // pig stands at x 30.5.
        assertTrue(TestHost.state(level).focus.x >= StandInServer.SEA_FROM_X);
        TestHost.tick(level, 200);
        // The flood here is one block high: water at y 66 and air at y 67.
        assertEquals(floods, level.getBlockState(new BlockPos(30, 66, 0)).is(Blocks.WATER));
        assertTrue(level.getBlockState(new BlockPos(30, 67, 0)).isAir());
        // A carried pig moves toward lower x, the way the wave runs.
        assertEquals(floods, pig.getDeltaMovement().x < 0);
        assertTrue(TestHost.tally(level.particles, "splash") > 0);
        // At 450 of 600 ticks the event is still running, yet no block is left changed, so the
        // water has drained back before the end.
        TestHost.tick(level, 250);
        assertTrue(TestHost.state(level).isRunning());
        assertEquals(0, level.changedBlocks());
        // A second tsunami is stopped in mid-flood. The stop must restore the blocks too.
        TestHost.run(level, "/tempest tsunami 30");
        TestHost.tick(level, 100);
        TestHost.run(level, "/tempest stop");
        assertEquals(0, level.changedBlocks());
    }

    @Test
    void rainbowIsSentOnlyToPlayersUnderTheOpenSky() {
        ServerLevel level = TestHost.world();
        ServerPlayer outside = TestHost.player(level);
        ServerPlayer inside = TestHost.join(level, "Inside", 20.5, 20.5, true);
        // Rain is set first so that the rainbow's clearing of it can be seen.
        level.getWeatherData().setRaining(true);
        TestHost.run(level, "/tempest rainbow");
        TestHost.tick(level, 40);
        assertFalse(level.isRaining());
        assertTrue(TestHost.tally(level.particlesFor.get(outside), "dust") > 0);
        // The roofed player gets no per-player particle map at all, not just an empty one.
        assertNull(level.particlesFor.get(inside));
    }

    /**
     * Scans a 141 by 141 square at y 63 for the first iron, gold or diamond-ore block. Returns
     * null if there is none.
     */
    private static BlockPos coreOf(ServerLevel level) {
        for (int x = -70; x <= 70; x++) {
            for (int z = -70; z <= 70; z++) {
                BlockState state = level.getBlockState(new BlockPos(x, 63, z));
                if (state.is(Blocks.IRON_BLOCK) || state.is(Blocks.GOLD_BLOCK) || state.is(Blocks.DIAMOND_ORE)) {
                    return new BlockPos(x, 63, z);
                }
            }
        }
        return null;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void meteorFallsFarFromThePlayerAndLeavesACrater(boolean craters) {
        config.meteorsCrater = craters;
        ServerLevel level = landOnly(TestHost.NO_SEA);
        TestHost.run(level, "/tempest meteor_shower");
        // After 90 ticks, exactly one meteor has landed, shown by a single explosion sound.
        TestHost.tick(level, 90);
        assertEquals(1, TestHost.tally(level.sounds, "entity.generic.explode"));
        for (String trail : List.of("flame", "large_smoke", "explosion_emitter")) {
            assertTrue(TestHost.tally(level.particles, trail) > 0);
        }
        BlockPos core = coreOf(level);
        // A core block exists only when craters are on.
        assertEquals(craters, core != null);
        if (!craters) return;
        // The impact is at least 24 blocks from the origin on both axes.
        assertTrue(Math.abs(core.getX()) >= 24 && Math.abs(core.getZ()) >= 24);
        assertTrue(level.getBlockState(core.offset(0, 1, 0)).isAir());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Air lies above the core, and its eight horizontal neighbours are all blackstone.
                if (dx != 0 || dz != 0) assertTrue(level.getBlockState(core.offset(dx, 0, dz)).is(Blocks.BLACKSTONE));
            }
        }
    }

    @Test
    void meteorCraterAndCoreSpareBedrock() {
        // Everything below y 64 is bedrock.
        ServerLevel level = landOnly((x, y, z) -> y < 64 ? Blocks.BEDROCK.defaultBlockState() : TestHost.NO_SEA.at(x, y, z));
        TestHost.run(level, "/tempest meteor_shower");
        TestHost.tick(level, 90);
        assertTrue(level.changedBlocks() > 0);
        // Blocks above the bedrock still change, but no core is placed into the bedrock at y 63.
        assertNull(coreOf(level));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void hailstormStingsThoseUnderTheSkyAndLeavesARainTail(boolean hurts) {
        config.hailHurts = hurts;
        ServerLevel level = TestHost.world();
        ServerPlayer player = TestHost.player(level);
        LivingEntity outside = TestHost.pig(level, 5.5, 5.5);
        LivingEntity sheltered = TestHost.pig(level, 20.5, 20.5);
        // Puts a stone block two above the second pig, so the sky above it is covered.
        TestHost.roof(level, sheltered);
        // A 10-second storm lasts 200 ticks. The first check comes halfway, at 100 ticks.
        TestHost.run(level, "/tempest hailstorm 10");
        TestHost.tick(level, 100);
        assertTrue(level.isRaining() && !level.isThundering());
        TestHost.tick(level, 100);
        assertFalse(TestHost.state(level).isRunning());
        // Once the event has ended, the rain keeps falling.
        assertTrue(level.isRaining());
        assertTrue(TestHost.tally(level.particles, "snowflake") > 0);
        assertTrue(TestHost.tally(level.sounds, "block.stone.hit") > 0);
        // Both the pig in the open and the player are hurt only when hailHurts is set.
        assertEquals(hurts, outside.getHealth() < 20 && player.getHealth() < 20);
        // The roofed pig keeps full health of 20 in both runs.
        assertEquals(20, sheltered.getHealth());
    }

    @Test
    void sandstormBlowsDustAndPushesThoseOutsideAndOnFoot() {
        ServerLevel level = TestHost.world();
        ServerPlayer outside = TestHost.player(level);
        ServerPlayer inside = TestHost.join(level, "Inside", 20.5, 20.5, true);
        ServerPlayer flying = TestHost.join(level, "Flying", -20.5, 20.5, false);
        flying.getAbilities().flying = true;
        TestHost.run(level, "/tempest sandstorm");
        TestHost.tick(level, 40);
        // A sandstorm is dry: no rain falls while it blows.
        assertFalse(level.isRaining());
        assertTrue(TestHost.tally(level.particles, "falling_dust") > 0);
        assertTrue(TestHost.tally(level.sounds, "block.sand.break") > 0);
        assertTrue(pushedAlong(outside, TestHost.state(level).heading));
        assertEquals(Vec3.ZERO, inside.getDeltaMovement());
        // The roofed and flying players get no push at all, while the player in the open is pushed
        // along the heading.
        assertEquals(Vec3.ZERO, flying.getDeltaMovement());
    }
}
