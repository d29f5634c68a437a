/*
 * Drives the /tempest and /weather commands as an operator or as a permission-0 source, and checks
 * the replies gathered on each CommandSourceStack against the WeatherState the manager keeps for
 * the level. The settings are reset before each test with automatic rolls off, so only these
 * commands start events. Each test builds its own fresh worlds.
 */
package com.rennenix.tempest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennenix.tempest.weather.WeatherKind;
import com.rennenix.tempest.weather.WeatherState;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Jobs 3 to 6: {@code /tempest} and {@code /weather}. */
class CommandsTest {

    /**
     * The settings file is deleted and the defaults are reloaded before each test, so a setting
     * changed by one test cannot leak into the next.
     */
    @BeforeEach
    void settings() throws Exception {
        TestHost.defaults();
    }

    @Test
    void everyKindBeginsInAquaAndIsAnnouncedInEnglish() {
        for (WeatherKind kind : WeatherKind.values()) {
            // Only kinds whose isEvent() is true are started. Each one gets a new world, so the
            // running state of one kind cannot carry into the next.
            if (!kind.isEvent()) continue;
            ServerLevel level = TestHost.world();
            // The first success is cast to MutableComponent so that its style can be read as well
            // as its text.
            MutableComponent said = (MutableComponent) TestHost.run(level, "/tempest " + kind.getSerializedName())
                    .successes.get(0);
            assertEquals(kind, TestHost.state(level).kind);
            // With no seconds typed, the event's length is the kind's defaultDuration.
            assertEquals(kind.defaultDuration(), TestHost.state(level).totalTicks);
            // The reply and the first hotbar message must both be readable English, not a raw key
            // beginning weather.tempest.
            assertTrue(said.getString().endsWith(" begins") && !said.getString().contains("tempest"));
            assertEquals(ChatFormatting.AQUA, said.getStyle());
            assertFalse(TestHost.player(level).hotbar.get(0).getString().startsWith("weather.tempest"));
        }
    }

    @Test
    void secondsOutOfRangeAndPlayersWithoutPermissionAreRefused() {
        ServerLevel level = TestHost.world();
        // Both bounds are refused with one failure each: 4 seconds is too short and 86401 too
        // long. The value 5 is accepted further down.
        assertEquals(1, TestHost.run(level, "/tempest tornado 4").failures.size());
        assertEquals(1, TestHost.run(level, "/tempest tornado 86401").failures.size());
        // Level 0 is below the level 4 that TestHost.run uses. Both the start and the info
        // subcommands are refused, so the two failures are counted and nothing is started.
        CommandSourceStack guest = new CommandSourceStack(level, 0);
        TestHost.COMMANDS.performCommand("/tempest tornado", guest);
        TestHost.COMMANDS.performCommand("/tempest info", guest);
        assertEquals(2, guest.failures.size());
        assertFalse(TestHost.state(level).isRunning());
        TestHost.run(level, "/tempest tornado 5");
        // Five seconds at 20 ticks a second gives 100 ticks.
        assertEquals(100, TestHost.state(level).totalTicks);
    }

    @Test
    void tsunamiWithNoSeaWithinReachAnswersNowhere() {
        // NO_SEA passes min(x, 0) to flatWorld, so every positive x repeats the column at x = 0
        // and no sea lies within reach.
        ServerLevel level = TestHost.world(true, StandInServer.PLAINS, StandInServer.MORNING, TestHost.NO_SEA);
        CommandSourceStack source = TestHost.run(level, "/tempest tsunami");
        assertEquals("Tsunami has nowhere to happen here", source.failures.get(0).getString());
        assertFalse(TestHost.state(level).isRunning());
        // A refused tsunami sends no hotbar announcement.
        assertTrue(TestHost.player(level).hotbar.isEmpty());
    }

    @Test
    void weatherCommandCarriesTheKindsBesideItsOwn() {
        ServerLevel level = TestHost.world();
        // /weather also accepts Tempest's kinds: 10 seconds gives 200 ticks. Its own kinds, such
        // as thunder, still work afterwards.
        TestHost.run(level, "/weather hailstorm 10");
        assertEquals(WeatherKind.HAILSTORM, TestHost.state(level).kind);
        assertEquals(200, TestHost.state(level).totalTicks);
        TestHost.run(level, "/weather thunder");
        assertTrue(level.isThundering());
    }

    @Test
    void stopEndsTheEventWithNoQuietGapThenFindsNothing() {
        ServerLevel level = TestHost.world();
        TestHost.run(level, "/tempest great_storm");
        assertEquals("The weather event was stopped", TestHost.run(level, "/tempest stop").successes.get(0).getString());
        assertFalse(TestHost.state(level).isRunning());
        // A stop by command leaves quietTicks at 0, unlike an event that runs out.
        assertEquals(0, TestHost.state(level).quietTicks);
        // A second stop finds nothing running and counts as a failure.
        assertEquals("No weather event is running", TestHost.run(level, "/tempest stop").failures.get(0).getString());
    }

    @Test
    void infoTellsKindTimeLeftAndCentreWhereThereIsOne() {
        ServerLevel level = TestHost.world();
        // With nothing running, info still answers as a success.
        assertEquals("No weather event is running", TestHost.run(level, "/tempest info").successes.get(0).getString());
        TestHost.run(level, "/tempest tornado 30");
        TestHost.tick(level, 20);
        WeatherState state = TestHost.state(level);
        List<Component> said = TestHost.run(level, "/tempest info").successes;
        // 30 seconds is 600 ticks. After 20 ticks, 580 remain, which is 580 / 20 = 29 seconds.
        assertEquals("Tornado is running, 29 seconds left", said.get(0).getString());
        // The centre line gives the focus coordinates, each truncated to an int by the cast.
        assertEquals("Centred at " + (int) state.focus.x + " " + (int) state.focus.y + " " + (int) state.focus.z,
                said.get(1).getString());
        ServerLevel clear = TestHost.world();
        TestHost.run(clear, "/tempest rainbow");
        // For a rainbow, info gives only the first line and no centre line.
        assertEquals(1, TestHost.run(clear, "/tempest info").successes.size());
    }
}
