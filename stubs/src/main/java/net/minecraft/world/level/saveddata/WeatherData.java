// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.saveddata;

/** A level's weather and its timers, in ticks. */
public class WeatherData {
    private int clearWeatherTime;
    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;

    public void setClearWeatherTime(int ticks) {
        clearWeatherTime = ticks;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public void setRainTime(int ticks) {
        rainTime = ticks;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void setThunderTime(int ticks) {
        thunderTime = ticks;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    /** One tick: clear time counts down first; rain or thunder stops when its timer reaches 0. */
    public void tick() {
        // Counts down only; the game also starts new spells with random timers.
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            return;
        }
        if (rainTime > 0 && --rainTime == 0) raining = false;
        if (thunderTime > 0 && --thunderTime == 0) thundering = false;
    }
}
