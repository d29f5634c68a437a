// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
