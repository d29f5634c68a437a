/*
 * Checks WeatherManager's own decisions: the automatic roll, the rainbow that follows rain,
 * standing down when the sky is changed by hand, the hotbar announcement, and which levels tick.
 * It also checks the arithmetic in WeatherState and TerrainMemory. Setup turns automatic rolls on
 * with a 100 percent chance, so the first tick on a fresh world rolls, and any roll that does not
 * start an event is due to weights, biome or a setting.
 */
package com.rennenix.tempest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.TerrainMemory;
import com.rennenix.tempest.weather.WeatherKind;
import com.rennenix.tempest.weather.WeatherManager;
import com.rennenix.tempest.weather.WeatherState;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Jobs 7 to 10: rolls, the rainbow after rain, standing down, announcing; and the state they keep. */
class WeatherManagerTest {
    private TempestConfig config;

    @BeforeEach
    void settings() throws Exception {
        config = TestHost.defaults();
        config.automatic = true;
        config.chancePerRoll = 100;
    }

    /**
     * Advances the level by one tick, which is enough for a roll when one is due, and reports
     * whether an event now runs.
     */
    private boolean rollsOnce(ServerLevel level) {
        TestHost.tick(level, 1);
        return TestHost.state(level).isRunning();
    }

    @Test
    void automaticRollPicksByWeightThenWaitsTheInterval() {
        config.weights = Map.of("tornado", 1);
        ServerLevel level = TestHost.world();
        assertTrue(rollsOnce(level));
        assertEquals(WeatherKind.TORNADO, TestHost.state(level).kind);
        // After a roll, the next one waits minutesBetweenRolls: 20 × 60 × 20 = 24000 ticks.
        assertEquals(20 * 60 * 20, TestHost.state(level).untilNextRoll);
    }

    @Test
    void nothingIsRolledWhenOffUnweightedRainbowOnlyOrSandstormAwayFromTheDesert() {
        // In turn: a zero weight, only rainbow weighted (it is never rolled), and sandstorm in
        // plains. None of these starts an event.
        for (Map<String, Integer> weights : List.of(Map.of("tornado", 0), Map.of("rainbow", 100), Map.of("sandstorm", 1))) {
            config.weights = weights;
            assertFalse(rollsOnce(TestHost.world()));
        }
        config.weights = Map.of("tornado", 1);
        config.chancePerRoll = 0;
        assertFalse(rollsOnce(TestHost.world()));
        config.chancePerRoll = 100;
        config.automatic = false;
        assertFalse(rollsOnce(TestHost.world()));
        config.automatic = true;
        config.weights = Map.of("sandstorm", 1);
        // The same sandstorm weight does roll in a world with this biome.
        ServerLevel desert = TestHost.world(true, new Biome(false, 2.0f), StandInServer.MORNING, StandInServer::flatWorld);
        assertTrue(rollsOnce(desert));
        assertEquals(WeatherKind.SANDSTORM, TestHost.state(desert).kind);
    }

    @Test
    void anEventRunningOutLeavesAQuietGapBeforeTheNextRoll() {
        config.weights = Map.of("meteor_shower", 1);
        config.quietMinutesAfterEvent = 1;
        config.minutesBetweenRolls = 1;
        ServerLevel level = TestHost.world();
        // With one quiet minute, a 5-second rainbow runs 100 ticks and then leaves 1200 quiet
        // ticks.
        TestHost.run(level, "/tempest rainbow 5");
        TestHost.tick(level, 100);
        assertEquals(1200, TestHost.state(level).quietTicks);
        TestHost.tick(level, 1200);
        assertFalse(TestHost.state(level).isRunning());
        // With the gap spent, the very next tick rolls a meteor shower.
        assertTrue(rollsOnce(level));
        TestHost.run(level, "/tempest stop");
        TestHost.tick(level, 1200);
        assertFalse(TestHost.state(level).isRunning());
        // After a stop there is no quiet gap, so only the 1-minute roll interval holds back the
        // roll that follows.
        assertTrue(rollsOnce(level));
    }

    private boolean rainbowAfterRain(long clock, int quietTicks) {
        ServerLevel level = TestHost.world(true, StandInServer.PLAINS, clock, StandInServer::flatWorld);
        TestHost.state(level).quietTicks = quietTicks;
        level.getWeatherData().setRaining(true);
        // A rain time of 3 makes the rain stop within the 3 ticks that follow.
        level.getWeatherData().setRainTime(3);
        TestHost.tick(level, 3);
        return TestHost.state(level).kind == WeatherKind.RAINBOW;
    }

    @Test
    void rainStoppingByDayOutsideAQuietGapBringsARainbow() {
        config.automatic = false;
        assertTrue(rainbowAfterRain(StandInServer.MORNING, 0));
        // A clock of 13000 brings no rainbow, and neither does an unfinished quiet gap of 100
        // ticks.
        assertFalse(rainbowAfterRain(13000, 0));
        assertFalse(rainbowAfterRain(StandInServer.MORNING, 100));
    }

    @Test
    void aHandOnTheSkyAfterTwoSecondsMakesTempestStandDown() {
        config.automatic = false;
        ServerLevel level = TestHost.world();
        TestHost.run(level, "/tempest great_storm");
        TestHost.run(level, "/weather clear");
        TestHost.tick(level, 41);
        assertTrue(TestHost.state(level).isRunning());
        TestHost.tick(level, 1);
        // The storm is still running 41 ticks after /weather clear and stands down on tick 42,
        // leaving the sky clear.
        assertFalse(TestHost.state(level).isRunning());
        assertFalse(level.isRaining());
    }

    @Test
    void everyPlayerIsToldOverTheHotbar() {
        config.automatic = false;
        ServerLevel level = TestHost.world();
        ServerPlayer second = TestHost.join(level, "Second", 9.5, 9.5, false);
        TestHost.run(level, "/tempest meteor_shower");
        assertEquals("Meteors streak across the sky!", TestHost.player(level).hotbar.get(0).getString());
        // Every player in the level receives the same hotbar message.
        assertEquals("Meteors streak across the sky!", second.hotbar.get(0).getString());
    }

    @Test
    void levelsWithoutSkyLightOrPlayersDoNotTick() {
        ServerLevel noSky = TestHost.world(false, StandInServer.PLAINS, StandInServer.MORNING, StandInServer::flatWorld);
        ServerLevel empty = StandInServer.level(true, StandInServer.PLAINS, 42, StandInServer.MORNING, StandInServer::flatWorld);
        for (ServerLevel level : List.of(noSky, empty)) {
            WeatherManager.start(level, WeatherKind.RAINBOW, 100);
            TestHost.tick(level, 5);
            // Levels without sky light, or without players, are not ticked, so ticksLeft stays at
            // 100.
            assertEquals(100, TestHost.state(level).ticksLeft);
        }
    }

    @Test
    void progressAndIntensityFadeInAndOut() {
        WeatherState state = new WeatherState();
        // A new state has no event, so its intensity is 0.
        assertEquals(0f, state.intensity());
        state.kind = WeatherKind.TORNADO;
        state.totalTicks = 1200;
        state.ticksLeft = 300;
        // progress = 1 − 300/1200 = 0.75. Away from both ends, intensity is 1.
        assertEquals(0.75f, state.progress(), 1e-6);
        assertEquals(1f, state.intensity());
        state.ticksLeft = 50;
        assertEquals(0.5f, state.intensity(), 1e-6);
        state.ticksLeft = 1150;
        // With 1200 ticks in total, both 50 ticks left and 50 ticks elapsed give half intensity.
        assertEquals(0.5f, state.intensity(), 1e-6);
        state.totalTicks = 300;
        state.ticksLeft = 275;
        // With only 300 ticks in total, 25 ticks elapsed already gives half intensity, so the fade
        // is shorter for a short event.
        assertEquals(0.5f, state.intensity(), 1e-6);
    }

    @Test
    void terrainMemoryRestoresTheFirstStateOnlyWhereStillWater() {
        ServerLevel level = TestHost.world();
        BlockPos flooded = new BlockPos(20, 66, 20);
        BlockPos builtOn = new BlockPos(21, 66, 20);
        TerrainMemory memory = new TerrainMemory();
        memory.remember(flooded, Blocks.AIR.defaultBlockState());
        // A second remember for the same position does not replace the first state.
        memory.remember(flooded, Blocks.WATER.defaultBlockState());
        memory.remember(builtOn, Blocks.AIR.defaultBlockState());
        level.setBlock(flooded, Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(builtOn, Blocks.STONE.defaultBlockState(), 3);
        memory.restore(level);
        assertTrue(level.getBlockState(flooded).isAir());
        assertTrue(level.getBlockState(builtOn).is(Blocks.STONE));
        // The flooded block is restored to air, the block built over in stone is left alone, and
        // the memory is cleared after restoring.
        assertTrue(memory.isEmpty());
    }
}
