// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core;

/** A reference to a registered value. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
