// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.biome;

public record Biome(boolean hasPrecipitation, float baseTemperature) {
    public float getBaseTemperature() {
        return baseTemperature;
    }
}
