// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource freeze() {
        return new DamageSource("freeze");
    }

    public DamageSource flyIntoWall() {
        return new DamageSource("flyIntoWall");
    }
}
