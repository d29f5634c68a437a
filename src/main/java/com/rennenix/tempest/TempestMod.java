/*
 * Entry point of the mod. Construction loads the config, then registers two listeners on the
 * NeoForge game bus. One passes each server level's post-tick to WeatherManager.tick, and the
 * other hands the command dispatcher to TempestCommands.
 */
package com.rennenix.tempest;

import com.rennenix.tempest.command.TempestCommands;
import com.rennenix.tempest.config.TempestConfig;
import com.rennenix.tempest.weather.WeatherManager;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tempest — sudden weather events.
 *
 * {@link WeatherManager} decides which event to run and drives it on every server level tick;
 * the commands come from {@link TempestCommands}.
 */
@Mod(TempestMod.MOD_ID)
public class TempestMod {
    public static final String MOD_ID = "tempest";
    public static final Logger LOGGER = LoggerFactory.getLogger("Tempest");

    /**
     * Builds an identifier in the mod's namespace; for example, id("x") gives tempest:x.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public TempestMod(IEventBus modBus, ModContainer container) {
        // Loading here reads config/tempest.json, or writes the defaults if it is missing, before
        // the first tick consults the settings.
        TempestConfig.get();
        NeoForge.EVENT_BUS.addListener(TempestMod::onLevelTick);
        NeoForge.EVENT_BUS.addListener(TempestMod::onCommands);
        LOGGER.info("Tempest loaded (Minecraft 26.2 / NeoForge).");
    }

    private static void onLevelTick(LevelTickEvent.Post event) {
        // Only server levels are driven, because WeatherManager keeps its state per ServerLevel.
        if (event.getLevel() instanceof ServerLevel level) {
            WeatherManager.tick(level);
        }
    }

    private static void onCommands(RegisterCommandsEvent event) {
        TempestCommands.register(event.getDispatcher());
    }
}
