package com.rennenix.tempest.weather;

import com.rennenix.tempest.TempestMod;
import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.event.HailEvent;
import com.rennenix.tempest.weather.event.MeteorEvent;
import com.rennenix.tempest.weather.event.RainbowEvent;
import com.rennenix.tempest.weather.event.SandstormEvent;
import com.rennenix.tempest.weather.event.StormEvent;
import com.rennenix.tempest.weather.event.TornadoEvent;
import com.rennenix.tempest.weather.event.TsunamiEvent;
import com.rennenix.tempest.weather.event.WeatherEvent;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

/**
 * The conductor. Each level carries a {@link WeatherState}; when it is quiet, a roll (which the
 * player can also force) may begin an event; while an event is underway, the event owns the
 * level, step by step.
 */
public final class WeatherManager {

    /**
     * A strong map, unlike the weak ones in Sky, so an entry lasts until forget is called.
     */
    private static final Map<ServerLevel, WeatherState> STATES = new HashMap<>();

    private static final Map<WeatherKind, WeatherEvent> EVENTS = new EnumMap<>(WeatherKind.class);

    static {
        EVENTS.put(WeatherKind.GREAT_STORM, new StormEvent());
        EVENTS.put(WeatherKind.TORNADO, new TornadoEvent());
        EVENTS.put(WeatherKind.TSUNAMI, new TsunamiEvent());
        EVENTS.put(WeatherKind.RAINBOW, new RainbowEvent());
        EVENTS.put(WeatherKind.METEOR_SHOWER, new MeteorEvent());
        EVENTS.put(WeatherKind.HAILSTORM, new HailEvent());
        EVENTS.put(WeatherKind.SANDSTORM, new SandstormEvent());
    }

    /**
     * Levels where Tempest is standing down. While a level is in here, {@link Sky#set} leaves
     * the weather alone, so ending an event does not overwrite what someone else set.
     */
    private static final Set<ServerLevel> HANDS_OFF =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Whether Tempest is standing down on this level right now. */
    public static boolean isHandsOff(ServerLevel level) {
        return HANDS_OFF.contains(level);
    }

    private WeatherManager() {}

    public static WeatherState stateOf(ServerLevel level) {
        return STATES.computeIfAbsent(level, key -> new WeatherState());
    }

    public static void forget(ServerLevel level) {
        STATES.remove(level);
    }

    /** The heart-beat of Tempest, once per tick for every level that has a sky and players. */
    public static void tick(ServerLevel level) {
        // Dimensions without skylight, and levels with nobody present, never tick: an event's
        // timer pauses and no rolls happen there.
        if (!level.dimensionType().hasSkyLight() || level.players().isEmpty()) return;
        WeatherState state = stateOf(level);

        if (state.isRunning()) {
            runningTick(level, state);
        } else {
            noticeTheRainStopping(level, state);
            maybeRoll(level, state);
        }
    }

    private static void runningTick(ServerLevel level, WeatherState state) {
        // After the first two seconds, a hand on the sky (another mod, the weather command)
        // means someone else steers now: stand down quietly.
        if (state.totalTicks - state.ticksLeft > 40 && Sky.changedByHand(level)) {
            TempestMod.LOGGER.info("The weather was changed by hand; standing down.");
            standDown(level);
            return;
        }
        WeatherEvent event = EVENTS.get(state.kind);
        if (event != null) event.tick(level, state);
        // Decremented after the event's tick, so the event sees ticksLeft down to 1 on its last
        // tick; reaching zero ends it with a quiet gap.
        if (--state.ticksLeft <= 0) stop(level, true);
    }

    private static void noticeTheRainStopping(ServerLevel level, WeatherState state) {
        boolean raining = level.isRaining();
        // When the rain ends by daylight, outside a quiet gap, a rainbow follows.
        if (state.wasRaining && !raining && Sky.isDaytime(level) && state.quietTicks <= 0) {
            start(level, WeatherKind.RAINBOW, WeatherKind.RAINBOW.defaultDuration());
        }
        state.wasRaining = raining;
    }

    private static void maybeRoll(ServerLevel level, WeatherState state) {
        TempestConfig config = TempestConfig.get();
        if (!config.automatic) return;
        // The quiet gap counts down first, and only then the roll interval.
        if (state.quietTicks > 0) { state.quietTicks--; return; }
        if (state.untilNextRoll > 0) { state.untilNextRoll--; return; }

        // The interval resets whether or not the roll succeeds; e.g. 20 minutes is 24000 ticks.
        state.untilNextRoll = config.minutesBetweenRolls * 60 * 20;
        // nextInt(100) gives 0..99, so a chance of 30 succeeds on 30 of 100 values and 0 never
        // succeeds.
        if (level.getRandom().nextInt(100) >= config.chancePerRoll) return;

        WeatherKind chosen = pickOne(level, config);
        if (chosen != null) {
            start(level, chosen, chosen.defaultDuration());
        }
    }

    /**
     * Picks by the config's weights, and only from kinds that suit the place; rainbows are
     * never rolled. A kind weighted 0 is off entirely.
     */
    private static WeatherKind pickOne(ServerLevel level, TempestConfig config) {
        int total = 0;
        for (WeatherKind kind : WeatherKind.values()) {
            if (kind.isEvent() && kind != WeatherKind.RAINBOW && suitsThePlace(level, kind)) {
                total += config.weightOf(kind);
            }
        }
        if (total <= 0) return null;
        // A cumulative weighted pick: with weights 30 and 10, rolls 0..29 pick the first kind and
        // 30..39 the second. Both loops have to apply the same filter, or the totals will not
        // match.
        int roll = level.getRandom().nextInt(total);
        for (WeatherKind kind : WeatherKind.values()) {
            if (kind.isEvent() && kind != WeatherKind.RAINBOW && suitsThePlace(level, kind)) {
                roll -= config.weightOf(kind);
                if (roll < 0) return kind;
            }
        }
        return null;
    }

    /** A sandstorm needs some player standing in a hot, dry biome; every other kind goes anywhere. */
    private static boolean suitsThePlace(ServerLevel level, WeatherKind kind) {
        // Hot and dry means no precipitation and a base temperature above 1.0.
        if (kind != WeatherKind.SANDSTORM) return true;
        for (ServerPlayer player : level.players()) {
            BlockPos at = player.blockPosition();
            Biome biome = level.getBiome(at).value();
            if (!biome.hasPrecipitation() && biome.getBaseTemperature() > 1.0f) return true;
        }
        return false;
    }

    // ------------------------
    // command API

    public static void start(ServerLevel level, WeatherKind kind, int ticks) {
        WeatherState state = stateOf(level);
        // The previous event is ended without a quiet gap, so its end hook runs before the new
        // event's begin.
        if (state.isRunning()) stop(level, false); // free the sky of the last event before a new chapter
        state.kind = kind;
        // At least 20 ticks, so a non-positive request still runs for one second.
        state.totalTicks = Math.max(20, ticks);
        state.ticksLeft = state.totalTicks;
        WeatherEvent event = EVENTS.get(kind);
        if (event != null) event.begin(level, state);
        // An event's begin can set ticksLeft to zero or less to refuse; the state is cleared and
        // nothing is announced.
        if (state.ticksLeft <= 0) { // the event declined to run here
            state.clear();
            return;
        }
        TempestMod.LOGGER.info("{} in {} for {} seconds", kind.getSerializedName(),
                level.dimension(), state.totalTicks / 20);
        announce(level);
    }

    /** Ends the running event and puts the sky back. */
    public static void stop(ServerLevel level, boolean quietAfter) {
        WeatherState state = stateOf(level);
        // Checks the kind, not isRunning, so an event whose ticks just reached zero still gets its
        // end call.
        if (!state.kind.isEvent()) return;
        WeatherEvent event = EVENTS.get(state.kind);
        if (event != null) event.end(level, state);
        state.clear();
        if (quietAfter) {
            state.quietTicks = TempestConfig.get().quietMinutesAfterEvent * 60 * 20;
        }
        // Does nothing after clear, since announce only speaks while an event is running.
        announce(level);
    }

    /**
     * Stands down after someone else's hand on the sky: the event ends with the level
     * hands-off, so the sky is left as it was set, and what was asked of it is forgotten.
     */
    private static void standDown(ServerLevel level) {
        HANDS_OFF.add(level);
        // finally makes sure hands-off is lifted and the record forgotten even if an event's end
        // throws.
        try {
            stop(level, true);
        } finally {
            HANDS_OFF.remove(level);
            Sky.forget(level);
        }
    }

    /** Tells the players in the level that the running event begins, over their hotbar. */
    public static void announce(ServerLevel level) {
        WeatherState state = stateOf(level);
        if (!state.isRunning()) return;
        Component said = Component.translatable("weather.tempest." + state.kind.getSerializedName() + ".begins");
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(said, true);
        }
    }
}
