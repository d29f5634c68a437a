// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core.particles;

/** A particle type that carries nothing, and so is its own options. */
public class SimpleParticleType extends ParticleType implements ParticleOptions {
    public SimpleParticleType(String name) {
        super(name);
    }

    @Override
    public ParticleType getType() {
        return this;
    }
}
