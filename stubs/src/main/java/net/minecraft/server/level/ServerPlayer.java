// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;

/** A player on the server; keeps what it was told for the host to print. */
public class ServerPlayer extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> hotbar = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** A message in the chat, or over the hotbar when overlay is set. */
    public void sendSystemMessage(Component message, boolean overlay) {
        (overlay ? hotbar : chat).add(message);
    }

    @Override
    public String toString() {
        return name;
    }
}
