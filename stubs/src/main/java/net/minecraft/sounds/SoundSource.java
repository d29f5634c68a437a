// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.sounds;

/** The volume slider a sound plays under. */
public enum SoundSource {
    WEATHER
}
