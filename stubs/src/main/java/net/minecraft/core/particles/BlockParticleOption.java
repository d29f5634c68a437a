// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** A particle drawn from a block, such as falling dust. */
public record BlockParticleOption(ParticleType type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType getType() {
        return type;
    }
}
