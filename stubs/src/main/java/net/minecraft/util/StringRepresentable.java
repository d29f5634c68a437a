// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
