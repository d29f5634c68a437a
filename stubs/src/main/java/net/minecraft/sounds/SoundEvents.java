// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = sound("entity.lightning_bolt.thunder");
    public static final SoundEvent WITHER_SHOOT = sound("entity.wither.shoot");
    public static final SoundEvent AMBIENT_UNDERWATER_ENTER = sound("ambient.underwater.enter");
    public static final SoundEvent STONE_HIT = sound("block.stone.hit");
    public static final SoundEvent SAND_BREAK = sound("block.sand.break");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("entity.generic.explode"));

    private SoundEvents() {}

    /**
     * Unlike the game's, events built here are not registered and have no fixed range.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
