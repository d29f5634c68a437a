package com.rennenix.tempest.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennenix.tempest.TempestMod;
import com.rennenix.tempest.weather.WeatherKind;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/** Tempest's own little book of settings; file at {@code config/tempest.json}. */
public class TempestConfig {
    private static TempestConfig instance;

    // ---- When the land gets bored ----
    /** Does weather of its own accord touch the land? */
    public boolean automatic = true;
    /** How often it sniffs the air (minutes). */
    public int minutesBetweenRolls = 20;
    /** Per sniff: a percentage chance that something happens. */
    public int chancePerRoll = 30;
    /** Quiet gap after one event, before the next (minutes). */
    public int quietMinutesAfterEvent = 15;
    /**
     * Who wanders into action when it does: weight is the chance, 0 turns a kind off entirely.
     * Rainbows come off the rain, never by roll.
     */
    public Map<String, Integer> weights = defaultWeights();

    /** The tornado moves and lifts blocks. */
    public boolean tornadoMovesBlocks = true;
    /** The tornado hurts. */
    public boolean tornadoHurts = true;
    /** The tsunami floods the shore briefly. */
    public boolean tsunamiFloods = true;
    /** Meteor impacts carve craters. */
    public boolean meteorsCrater = true;
    /** The hailstorm hurts the exposed. */
    public boolean hailHurts = true;
    /** Storms' real strikes ignite fires. Off by default. */
    public boolean stormLightningStartsFires = false;

    private static Map<String, Integer> defaultWeights() {
        Map<String, Integer> weights = new LinkedHashMap<>();
        weights.put(WeatherKind.GREAT_STORM.getSerializedName(), 30);
        weights.put(WeatherKind.TORNADO.getSerializedName(), 10);
        weights.put(WeatherKind.TSUNAMI.getSerializedName(), 6);
        weights.put(WeatherKind.METEOR_SHOWER.getSerializedName(), 12);
        weights.put(WeatherKind.HAILSTORM.getSerializedName(), 18);
        weights.put(WeatherKind.SANDSTORM.getSerializedName(), 14);
        return weights;
    }

    /**
     * A kind missing from the map counts as weight 0, which turns it off.
     */
    public int weightOf(WeatherKind kind) {
        return weights.getOrDefault(kind.getSerializedName(), 0);
    }

    /**
     * Lazily loaded and cached for the life of the process; later edits to the file are not
     * reread.
     */
    public static TempestConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("tempest.json");
    }

    private static TempestConfig load() {
        Path path = path();
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                // Gson leaves a field at its initialiser value when the file omits it, so a
                // partial file still fills in the defaults.
                TempestConfig loaded = new Gson().fromJson(json, TempestConfig.class);
                // An empty file parses to null and drops through to writing fresh defaults.
                if (loaded != null) {
                    loaded.clamp();
                    return loaded;
                }
            } catch (IOException | RuntimeException error) {
                TempestMod.LOGGER.warn("Could not read the config; using the defaults", error);
                // The file is left as it is, so the settings in it are not lost.
                return new TempestConfig();
            }
        }
        TempestConfig fresh = new TempestConfig();
        fresh.save();
        return fresh;
    }

    private void clamp() {
        // At least one minute between rolls, so untilNextRoll is never set to zero, and at most
        // one day.
        minutesBetweenRolls = Math.clamp(minutesBetweenRolls, 1, 1440);
        chancePerRoll = Math.clamp(chancePerRoll, 0, 100);
        quietMinutesAfterEvent = Math.clamp(quietMinutesAfterEvent, 0, 1440);
        // A missing or empty map gets the defaults back; a map whose weights are all zero is kept
        // and disables rolling.
        if (weights == null || weights.isEmpty()) weights = defaultWeights();
    }

    public void save() {
        // Clamped before writing, so the file on disk always holds values within range.
        clamp();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Files.createDirectories(path().getParent());
            Files.writeString(path(), gson.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException error) {
            TempestMod.LOGGER.warn("Could not write the config", error);
        }
    }
}
