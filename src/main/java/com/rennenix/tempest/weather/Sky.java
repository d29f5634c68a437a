package com.rennenix.tempest.weather;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.saveddata.WeatherData;

/**
 * Steering the weather without quietly defeating the player: Tempest sets the weather through
 * this one place, and it notices when someone else sets the weather by hand.
 */
public final class Sky {

    /**
     * The length of one Minecraft day in ticks.
     */
    private static final float DAY = 24000f;

    /** What each level was last asked for — which is how a hand on the sky gets noticed. */
    private static final Map<ServerLevel, boolean[]> ASKED_FOR = new WeakHashMap<>();

    private Sky() {}

    /** Sets the sky: clear time first, then the weather. Does nothing while the level is hands-off. */
    public static void set(ServerLevel level, int clearTicks, int weatherTicks,
                           boolean raining, boolean thundering) {
        if (WeatherManager.isHandsOff(level)) return;
        WeatherData weather = level.getWeatherData();
        // Clear time is set before rain and thunder, and both weather timers share one duration,
        // one tick longer, so the weather still holds on an event's last tick, after the level's own.
        weather.setClearWeatherTime(clearTicks);
        weather.setRaining(raining);
        weather.setRainTime(weatherTicks + 1);
        weather.setThundering(thundering);
        weather.setThunderTime(weatherTicks + 1);
        // Recorded only when the write actually happened; while hands-off, the last request is
        // left untouched.
        ASKED_FOR.put(level, new boolean[] {raining, thundering});
    }

    /** Did someone else's hand change the weather since Tempest last asked? */
    public static boolean changedByHand(ServerLevel level) {
        boolean[] asked = ASKED_FOR.get(level);
        // Nothing asked yet means no manual change can be detected.
        if (asked == null) return false;
        // The flags themselves are read back: the level's own rain and thunder fade in behind them.
        WeatherData weather = level.getWeatherData();
        return weather.isRaining() != asked[0] || weather.isThundering() != asked[1];
    }

    public static void forget(ServerLevel level) { ASKED_FOR.remove(level); }

    /** Is it day, by the overworld clock (the first half of each day). */
    public static boolean isDaytime(ServerLevel level) {
        // Ticks 0..11999 of each 24000-tick day count as daytime.
        long time = level.getOverworldClockTime() % (long) DAY;
        return time < 12000L;
    }

    /** The sun's angle in radians over the day, a quarter turn behind the day's fraction. */
    public static float sunAngle(ServerLevel level) {
        float fraction = (level.getOverworldClockTime() % (long) DAY) / DAY;
        // Example: at tick 6000 the fraction is 0.25, so the angle is 0; at tick 0 it is minus a
        // quarter turn.
        return (fraction - 0.25f) * Mth.TWO_PI;
    }
}
