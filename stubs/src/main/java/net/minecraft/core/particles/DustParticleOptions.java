// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core.particles;

/** A coloured dust particle: the colour as 0xRRGGBB, and its size. */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public ParticleType getType() {
        return ParticleTypes.DUST;
    }
}
