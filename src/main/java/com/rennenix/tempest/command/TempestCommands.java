/*
 * Registers the weather commands in two places. One node per event kind goes under the existing
 * /weather command, if it exists, and the same nodes go under a new gamemaster-only /tempest root
 * along with stop and info. Every handler works through WeatherManager on the level of the
 * command's source. begin learns whether the start took effect by reading WeatherManager.stateOf
 * afterwards. stop and info read that same per-level state.
 */
package com.rennenix.tempest.command;

import com.rennenix.tempest.weather.WeatherKind;
import com.rennenix.tempest.weather.WeatherManager;
import com.rennenix.tempest.weather.WeatherState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;

/**
 * {@code /weather <kind> [seconds]} — Tempest's events under the command that already
 * exists — plus {@code /tempest} for starting, stopping and inspecting them.
 */
public final class TempestCommands {
    private TempestCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        hangOffVanillaWeather(dispatcher);
        registerOwnCommand(dispatcher);
    }

    /** Adds a node for every event kind under vanilla's {@code /weather}, if it is there. */
    private static void hangOffVanillaWeather(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A null child means no /weather node is in this dispatcher, and then only /tempest is
        // added.
        CommandNode<CommandSourceStack> weather = dispatcher.getRoot().getChild("weather");
        if (weather == null) return;
        for (WeatherKind kind : WeatherKind.values()) {
            // CLEAR is skipped by isEvent, so only the seven event kinds get nodes. Each node
            // carries its own gamemaster requirement, because here it does not sit under the
            // /tempest root's check.
            if (kind.isEvent()) weather.addChild(kindNode(kind).build());
        }
    }

    private static void registerOwnCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("tempest")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER));

        for (WeatherKind kind : WeatherKind.values()) {
            // The same builder function is reused, so /tempest <kind> and /weather <kind> behave
            // identically.
            if (kind.isEvent()) root.then(kindNode(kind));
        }
        root.then(Commands.literal("stop").executes(TempestCommands::stop));
        root.then(Commands.literal("info").executes(TempestCommands::info));
        dispatcher.register(root);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> kindNode(WeatherKind kind) {
        return Commands.literal(kind.getSerializedName())
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .executes(context -> begin(context, kind, kind.defaultDuration()))
                .then(Commands.argument("seconds", IntegerArgumentType.integer(5, 86400))
                        .executes(context -> begin(context, kind,
                                IntegerArgumentType.getInteger(context, "seconds") * 20)));
    }

    /**
     * Returns 1 on success and 0 on failure, as Brigadier's result count. The success message is
     * broadcast to other operators (the true flag).
     */
    private static int begin(CommandContext<CommandSourceStack> context, WeatherKind kind, int ticks) {
        ServerLevel level = context.getSource().getLevel();
        WeatherManager.start(level, kind, ticks);
        WeatherState state = WeatherManager.stateOf(level);
        // WeatherManager.start clears the state when the event's begin sets ticksLeft to 0 or
        // below. A not-running state here therefore means the event refused this level, and any
        // event running before was already stopped.
        if (!state.isRunning()) {
            context.getSource().sendFailure(Component.translatable(
                    "command.tempest.nowhere", label(kind)));
            return 0;
        }
        context.getSource().sendSuccess(
                () -> Component.translatable("command.tempest.started", label(kind))
                        .withStyle(ChatFormatting.AQUA), true);
        return 1;
    }

    private static int stop(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().getLevel();
        WeatherState state = WeatherManager.stateOf(level);
        if (!state.isRunning()) {
            context.getSource().sendFailure(Component.translatable("command.tempest.nothing"));
            return 0;
        }
        // Passing false sets no quiet gap, so automatic rolls resume on their normal timer after a
        // manual stop.
        WeatherManager.stop(level, false);
        context.getSource().sendSuccess(() -> Component.translatable("command.tempest.stopped"), true);
        return 1;
    }

    private static int info(CommandContext<CommandSourceStack> context) {
        WeatherState state = WeatherManager.stateOf(context.getSource().getLevel());
        if (!state.isRunning()) {
            // An idle sky is reported as success with result 1, because info is a query. It is not
            // broadcast.
            context.getSource().sendSuccess(() -> Component.translatable("command.tempest.nothing"), false);
            return 1;
        }
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.tempest.running", label(state.kind), state.ticksLeft / 20), false);
        // A zero focus vector marks an event without a centre, so the position line is omitted for
        // it.
        if (state.focus.lengthSqr() > 0) {
            context.getSource().sendSuccess(() -> Component.translatable(
                    "command.tempest.at", (int) state.focus.x, (int) state.focus.y, (int) state.focus.z), false);
        }
        return 1;
    }

    /**
     * Builds the translation key from the serialized name; for example, GREAT_STORM gives
     * weather.tempest.great_storm.
     */
    private static Component label(WeatherKind kind) {
        return Component.translatable("weather.tempest." + kind.getSerializedName());
    }
}
