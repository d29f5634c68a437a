package com.rennenix.tempest;

import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.WeatherManager;
import com.rennenix.tempest.weather.WeatherState;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;

import standin.StandInServer;

/**
 * Loads Tempest once per test run, as the stand-in loader does (its listeners hang on the static
 * event bus), and builds seeded worlds for the tests.
 */
final class TestHost {
    static final Path CONFIG;
    static final Commands COMMANDS;
    /** The flat world with land everywhere: no sea within reach. */
    static final Level.Terrain NO_SEA = (x, y, z) -> StandInServer.flatWorld(Math.min(x, 0), y, z);

    static {
        try {
            // A new temporary game folder, so the settings file starts out missing on each run.
            Path gameDir = Files.createTempDirectory("tempest");
            FMLPaths.setGameDir(gameDir);
            CONFIG = gameDir.resolve("config/tempest.json");
            // Loading happens once, in this static block, because a second load would hang the
            // listeners on the static bus again.
            ModContainer.load(TempestMod.class);
            COMMANDS = new Commands();
        } catch (Exception error) {
            // If loading fails, every later use of TestHost throws NoClassDefFoundError rather
            // than this cause.
            throw new ExceptionInInitializerError(error);
        }
    }

    private TestHost() {}

    /** Drops the cached settings, so the next get() reads the file afresh. */
    static TempestConfig reload() throws ReflectiveOperationException {
        // This breaks every test if the private field is renamed.
        Field instance = TempestConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return TempestConfig.get();
    }

    /** The default settings, but with automatic rolls off so that only the test starts events. */
    static TempestConfig defaults() throws Exception {
        // With no file, the next get() writes and returns the defaults.
        Files.deleteIfExists(CONFIG);
        TempestConfig config = reload();
        // This changes the cached instance, which the mod keeps reading until the next reload.
        config.automatic = false;
        return config;
    }

    /** The stand-in server's overworld, with one operator player at spawn. */
    static ServerLevel world() {
        return world(true, StandInServer.PLAINS, StandInServer.MORNING, StandInServer::flatWorld);
    }

    static ServerLevel world(boolean sky, Biome biome, long clock, Level.Terrain terrain) {
        // The fixed seed 42 makes rolls and placements repeat from run to run.
        ServerLevel level = StandInServer.level(sky, biome, 42, clock, terrain);
        StandInServer.join(level, "Player");
        return level;
    }

    static ServerPlayer player(ServerLevel level) {
        return level.players().get(0);
    }

    static ServerPlayer join(ServerLevel level, String name, double x, double z, boolean roofed) {
        ServerPlayer player = StandInServer.join(level, name);
        // y 65 stands the player on the flat ground.
        player.snapTo(new Vec3(x, 65, z));
        if (roofed) roof(level, player);
        return player;
    }

    static LivingEntity pig(ServerLevel level, double x, double z) {
        LivingEntity pig = EntityTypes.PIG.create(level, EntitySpawnReason.EVENT);
        pig.snapTo(new Vec3(x, 65, z));
        level.addFreshEntity(pig);
        return pig;
    }

    static void roof(ServerLevel level, Entity entity) {
        // Two blocks above the feet, just over the head; flag 3 updates neighbours and sends the
        // change to clients.
        level.setBlock(entity.blockPosition().offset(0, 2, 0), Blocks.STONE.defaultBlockState(), 3);
    }

    /** Runs a line as an operator would type it. */
    static CommandSourceStack run(ServerLevel level, String line) {
        // Permission level 4, the operator level.
        CommandSourceStack source = new CommandSourceStack(level, 4);
        COMMANDS.performCommand(line, source);
        return source;
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) StandInServer.tick(level);
    }

    static WeatherState state(ServerLevel level) {
        return WeatherManager.stateOf(level);
    }

    static int tally(Map<String, Integer> tallies, String name) {
        // A null map means nothing was sent, so the count is 0.
        return tallies == null ? 0 : tallies.getOrDefault(name, 0);
    }

    static <T> List<T> entities(ServerLevel level, Class<T> type) {
        return level.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
