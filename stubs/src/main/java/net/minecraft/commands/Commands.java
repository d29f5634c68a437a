// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.saveddata.WeatherData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The server's commands: its own {@code /weather clear|rain|thunder}, then whatever the mods
 * register on {@link RegisterCommandsEvent}.
 */
public class Commands {
    /** How long weather set by hand lasts, in ticks. */
    private static final int WEATHER_TICKS = 6000;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("weather")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(literal("clear").executes(context -> setWeather(context, "clear", false, false)))
                .then(literal("rain").executes(context -> setWeather(context, "rain", true, false)))
                .then(literal("thunder").executes(context -> setWeather(context, "thunder", true, true))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a typed line (a leading / optional); a syntax error goes back to the source as a failure. */
    public int performCommand(String line, CommandSourceStack source) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException error) {
            // Only the message is sent; Minecraft also sends the input near the error, marked
            // <--[HERE].
            source.sendFailure(Component.literal(error.getMessage()));
            return 0;
        }
    }

    /** Sets the weather as a player does by hand. */
    private static int setWeather(CommandContext<CommandSourceStack> context, String name,
                                  boolean raining, boolean thundering) {
        WeatherData weather = context.getSource().getLevel().getWeatherData();
        weather.setClearWeatherTime(raining ? 0 : WEATHER_TICKS);
        weather.setRaining(raining);
        weather.setRainTime(raining ? WEATHER_TICKS : 0);
        weather.setThundering(thundering);
        // For rain, Minecraft sets thunder time to the rain's time, not 0.
        weather.setThunderTime(thundering ? WEATHER_TICKS : 0);
        context.getSource().sendSuccess(() -> Component.literal("Set the weather to " + name), true);
        return 1;
    }
}
