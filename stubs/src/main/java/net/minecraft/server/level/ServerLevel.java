// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A server's level: one biome, a sea level, weather, players and a clock. Sounds and particles
 * are not played or drawn, only tallied by name (particles also by player) for the host to read.
 */
public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final int seaLevel;
    private final Holder<Biome> biome;
    private final Random random;
    private final WeatherData weatherData = new WeatherData();
    private final DamageSources damageSources = new DamageSources();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;
    private long clockTime;
    public final Map<String, Integer> particles = new TreeMap<>();
    public final Map<ServerPlayer, Map<String, Integer>> particlesFor = new HashMap<>();
    public final Map<String, Integer> sounds = new TreeMap<>();

    public ServerLevel(ResourceKey<Level> dimension, DimensionType dimensionType, int seaLevel, Biome biome,
                       long seed, long clockTime, Terrain terrain) {
        super(terrain);
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.seaLevel = seaLevel;
        this.biome = Holder.direct(biome);
        this.random = new Random(seed);
        this.clockTime = clockTime;
    }

    /** The host's side: a player joins the level. */
    public void join(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
    }

    /** The host's side: one tick of game time and the clock, and the weather timers. */
    public void tick() {
        gameTime++;
        clockTime++;
        weatherData.tick();
    }

    public Random getRandom() {
        return random;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public List<Entity> entities() {
        return entities;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getOverworldClockTime() {
        return clockTime;
    }

    /** The position above the highest block that blocks motion or holds a fluid. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The type is ignored: every heightmap counts motion-blocking blocks and water alike.
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            if (state.blocksMotion() || state.is(Blocks.WATER)) return new BlockPos(pos.getX(), y + 1, pos.getZ());
        }
        return new BlockPos(pos.getX(), MIN_Y, pos.getZ());
    }

    /** Nothing that blocks motion stands above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= MAX_Y; y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksMotion()) return false;
        }
        return true;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /** The entities whose position lies in the box and passes the filter, but for the one excepted. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Only the position is tested; Minecraft tests whether the entity's bounding box meets
            // the box.
            if (entity != except && box.contains(entity.position()) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public boolean isRaining() {
        return weatherData.isRaining();
    }

    public boolean isThundering() {
        return weatherData.isThundering();
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position gives the one biome, unlike Minecraft's per-position biomes.
        return biome;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Position, volume, pitch and the excepted entity are ignored; Minecraft plays the sound
        // to players near the position.
        sounds.merge(sound.location().path(), 1, Integer::sum);
    }

    /** Sends particles to every player in range: 512 blocks with the long-distance flag, else 32. */
    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow,
                                                         double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : players) {
            if (sendParticles(player, particle, overrideLimiter, alwaysShow, x, y, z, count, dx, dy, dz, speed)) sent++;
        }
        return sent;
    }

    /** Sends particles to one player, if in range; a count of 0 is one particle moving by the offsets. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter,
                                                             boolean alwaysShow, double x, double y, double z, int count,
                                                             double dx, double dy, double dz, double speed) {
        double range = overrideLimiter ? 512 : 32;
        if (player.position().subtract(new Vec3(x, y, z)).lengthSqr() > range * range) {
            return false;
        }
        String name = particle.getType().toString();
        int drawn = Math.max(1, count);
        particles.merge(name, drawn, Integer::sum);
        particlesFor.computeIfAbsent(player, key -> new TreeMap<>()).merge(name, drawn, Integer::sum);
        return true;
    }
}
