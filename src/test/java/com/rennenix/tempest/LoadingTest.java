/*
 * Checks the mod's loading and its settings file: that loading registers the commands and the
 * per-tick update, and how TempestConfig.get() treats a missing, partial, empty or unreadable file
 * at TestHost.CONFIG. TestHost.reload() clears the cached instance, so each get() reads the file
 * again.
 */
package com.rennenix.tempest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.WeatherKind;

import java.nio.file.Files;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: loading the mod, and its settings file. */
class LoadingTest {

    @Test
    void loadingRegistersTheCommandsAndTheTick() throws Exception {
        TestHost.defaults();
        ServerLevel level = TestHost.world();
        assertEquals("tempest:tornado", TempestMod.id("tornado").toString());
        // A line typed without the leading slash is also accepted.
        assertEquals(1, TestHost.run(level, "tempest tornado").successes.size());
        int left = TestHost.state(level).ticksLeft;
        TestHost.tick(level, 1);
        // One tick lowers ticksLeft by exactly one, which shows the tick listener is registered.
        assertEquals(left - 1, TestHost.state(level).ticksLeft);
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() throws Exception {
        Files.deleteIfExists(TestHost.CONFIG);
        TempestConfig config = TestHost.reload();
        assertTrue(config.automatic);
        assertEquals(30, config.weightOf(WeatherKind.GREAT_STORM));
        // A missing file is written back out, holding the default values.
        assertTrue(Files.readString(TestHost.CONFIG).contains("\"minutesBetweenRolls\": 20"));
    }

    @Test
    void partialFileKeepsDefaultsAndClampsNumbers() throws Exception {
        // Out-of-range numbers are clamped: 0 minutes becomes 1, a chance of 250 becomes 100, and
        // -5 quiet minutes becomes 0. An empty weights map still gives the default weight of 10
        // for a tornado, and the fields left out keep their defaults.
        Files.writeString(TestHost.CONFIG, "{\"minutesBetweenRolls\": 0, \"chancePerRoll\": 250,"
                + " \"quietMinutesAfterEvent\": -5, \"weights\": {}, \"hailHurts\": false}");
        TempestConfig config = TestHost.reload();
        assertEquals(1, config.minutesBetweenRolls);
        assertEquals(100, config.chancePerRoll);
        assertEquals(0, config.quietMinutesAfterEvent);
        assertEquals(10, config.weightOf(WeatherKind.TORNADO));
        assertFalse(config.hailHurts);
        assertTrue(config.tornadoHurts);
    }

    @Test
    void emptyFileIsRewrittenAndUnreadableFileKeptWhileTheDefaultsRun() throws Exception {
        Files.writeString(TestHost.CONFIG, "");
        // An empty file is rewritten with the defaults.
        assertEquals(30, TestHost.reload().chancePerRoll);
        assertTrue(Files.readString(TestHost.CONFIG).contains("\"chancePerRoll\": 30"));
        String broken = "{\"chancePerRoll\": 50,}";
        Files.writeString(TestHost.CONFIG, broken);
        // JSON with a trailing comma cannot be read. The defaults run for the session, but the
        // file is left exactly as it was.
        assertEquals(30, TestHost.reload().chancePerRoll);
        assertEquals(broken, Files.readString(TestHost.CONFIG));
    }
}
