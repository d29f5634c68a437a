// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.core.particles;

/**
 * Unlike the game's, these types are not registered, and DUST and FALLING_DUST are not typed by
 * the options they take.
 */
public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType SPLASH = new SimpleParticleType("splash");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("snowflake");
    public static final ParticleType FALLING_DUST = new ParticleType("falling_dust");
    public static final ParticleType DUST = new ParticleType("dust");

    private ParticleTypes() {}
}
