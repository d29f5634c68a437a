// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;

/** Who runs a command, where, with which rights; keeps what it was told for the host to print. */
public class CommandSourceStack {
    private final ServerLevel level;
    private final PermissionSet permissions;
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, int operatorLevel) {
        this.level = level;
        this.permissions = new PermissionSet(operatorLevel);
    }

    public ServerLevel getLevel() {
        return level;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; Minecraft uses it to also tell operators.
        successes.add(message.get());
    }

    public void sendFailure(Component message) {
        failures.add(message);
    }
}
