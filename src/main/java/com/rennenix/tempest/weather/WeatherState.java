package com.rennenix.tempest.weather;

import net.minecraft.world.phys.Vec3;

/** What a level's sky is doing, right now. */
public class WeatherState {
    public WeatherKind kind = WeatherKind.CLEAR;
    public int ticksLeft;
    public int totalTicks;

    /** Where the event is centred in the world (zero when it has no centre). */
    public Vec3 focus = Vec3.ZERO;
    /** Direction of movement along the horizon. */
    public Vec3 heading = new Vec3(1, 0, 0);

    /** Ticks before a roll may be made again after an event has ended. */
    public int quietTicks;
    /** Ticks before the next roll. */
    public int untilNextRoll;

    public boolean wasRaining;

    /**
     * Running requires both an event kind and ticks remaining.
     */
    public boolean isRunning() {
        return kind.isEvent() && ticksLeft > 0;
    }

    /** Progression of the event from 0 (just begun) to 1 (about to end). */
    public float progress() {
        if (totalTicks <= 0) return 0f;
        // Example: with 300 of 1200 ticks left, progress is 0.75.
        return 1f - (float) ticksLeft / totalTicks;
    }

    /**
     * A curve 0→1→0 for fading into and out of the event, ramping over at most 100 ticks
     * (or a sixth of the event) at each end.
     */
    public float intensity() {
        if (!isRunning()) return 0f;
        // Example: a 1200-tick event fades over 100 ticks at each end; a 300-tick event fades over
        // 50.
        int fade = Math.min(100, totalTicks / 6);
        if (fade <= 0) return 1f;
        int elapsed = totalTicks - ticksLeft;
        float in = Math.min(1f, (float) elapsed / fade);
        float out = Math.min(1f, (float) ticksLeft / fade);
        return Math.min(in, out);
    }

    /**
     * Only the event fields are reset; focus, heading, the quiet and roll timers and wasRaining
     * carry over.
     */
    public void clear() {
        kind = WeatherKind.CLEAR;
        ticksLeft = 0;
        totalTicks = 0;
    }
}
