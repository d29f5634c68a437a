package com.rennenix.tempest.weather.event;

import com.rennenix.tempest.weather.WeatherState;

import net.minecraft.server.level.ServerLevel;

/**
 * A weather event driven by the caller: begin once, tick each game tick, then end.
 */
public interface WeatherEvent {
    void begin(ServerLevel level, WeatherState state);

    void tick(ServerLevel level, WeatherState state);

    /** Optional cleanup when the event ends (default: nothing to undo). */
    default void end(ServerLevel level, WeatherState state) {}
}
