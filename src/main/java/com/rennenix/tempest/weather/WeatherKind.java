/*
 * Lists the weather kinds. Each one has a serialized name, used for command literals, config
 * weight keys and translation keys, and a default duration in ticks at 20 per second. CLEAR, with
 * duration 0, marks that no event is running.
 */
package com.rennenix.tempest.weather;

import net.minecraft.util.StringRepresentable;

/** The kinds of Tempest's weather; {@code CLEAR} means no event is running. */
public enum WeatherKind implements StringRepresentable {
    CLEAR("clear", 0),
    /**
     * 20 × 60 × 3 = 3600 ticks, which is three minutes.
     */
    GREAT_STORM("great_storm", 20 * 60 * 3),
    TORNADO("tornado", 20 * 60),
    TSUNAMI("tsunami", 20 * 45),
    RAINBOW("rainbow", 20 * 90),
    METEOR_SHOWER("meteor_shower", 20 * 90),
    HAILSTORM("hailstorm", 20 * 90),
    SANDSTORM("sandstorm", 20 * 120);

    private final String name;
    private final int defaultDuration; // in ticks

    WeatherKind(String name, int defaultDuration) {
        this.name = name;
        this.defaultDuration = defaultDuration;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public int defaultDuration() {
        return defaultDuration;
    }

    /**
     * CLEAR is the only non-event, so callers use this to skip it when building commands or
     * rolling.
     */
    public boolean isEvent() {
        return this != CLEAR;
    }

    /**
     * Scans the constants linearly and returns CLEAR, never null, for any unknown name.
     */
    public static WeatherKind byName(String name) {
        for (WeatherKind kind : values()) {
            if (kind.name.equals(name)) return kind;
        }
        return CLEAR;
    }
}
