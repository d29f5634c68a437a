// Stand-in for the host: a short main that does what NeoForge and the dedicated server would; not the real server.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Builds an overworld, lets one operator player join, loads the mod named on the command line,
 * builds the commands, then reads console lines: {@code tick N} runs N server ticks, any other
 * line is a command typed by the player. End of input stops it.
 */
public final class StandInServer {
    /** The sea starts at this x and runs eastward. */
    public static final int SEA_FROM_X = 60;
    public static final int SEA_LEVEL = 63;
    public static final Biome PLAINS = new Biome(true, 0.8f);
    /** Morning on the overworld clock. */
    public static final long MORNING = 1000;

    private StandInServer() {}

    /** Flat grass at y 64 over dirt, stone and bedrock, a few loose plants near spawn, and the sea. */
    public static BlockState flatWorld(int x, int y, int z) {
        if (y == -64) return Blocks.BEDROCK.defaultBlockState();
        if (x >= SEA_FROM_X) {
            return (y < 40 ? Blocks.STONE : y <= SEA_LEVEL ? Blocks.WATER : Blocks.AIR).defaultBlockState();
        }
        if (y < 60) return Blocks.STONE.defaultBlockState();
        if (y < 64) return Blocks.DIRT.defaultBlockState();
        if (y == 64) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (y == 65 && x == 3 && z == 2) return Blocks.POPPY.defaultBlockState();
        if (y == 65 && Math.abs(x) <= 6 && Math.abs(z) <= 6 && (x * 7 + z * 13) % 9 == 0) {
            return Blocks.SHORT_GRASS.defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    public static ServerLevel level(boolean hasSkyLight, Biome biome, long seed, long clockTime,
                                    ServerLevel.Terrain terrain) {
        return new ServerLevel(new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "overworld")),
                new DimensionType(hasSkyLight), SEA_LEVEL, biome, seed, clockTime, terrain);
    }

    /** A player standing on the ground at spawn, joined to the level. */
    public static ServerPlayer join(ServerLevel level, String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.snapTo(new Vec3(0.5, 65, 0.5));
        level.join(player);
        return player;
    }

    /** One server tick: the level's own, then LevelTickEvent.Post. */
    public static void tick(ServerLevel level) {
        level.tick();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    public static void main(String[] args) throws Exception {
        FMLPaths.setGameDir(Path.of("run"));
        ServerLevel level = level(true, PLAINS, System.nanoTime(), MORNING, StandInServer::flatWorld);
        ServerPlayer player = join(level, "Player");
        ModContainer.load(Class.forName(args[0]));
        Commands commands = new Commands();
        System.out.println("Ready. Type a command (e.g. /tempest tornado 30) or tick N; end of input stops.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) continue;
            CommandSourceStack source = new CommandSourceStack(level, 4);
            boolean ticked = line.startsWith("tick ");
            if (ticked) {
                int ticks = Integer.parseInt(line.substring(5).strip());
                for (int i = 0; i < ticks; i++) tick(level);
            } else {
                commands.performCommand(line, source);
            }
            print("", source.successes);
            print("failed: ", source.failures);
            print("chat: ", player.chat);
            print("hotbar: ", player.hotbar);
            if (ticked) System.out.println(status(level, player));
        }
    }

    private static void print(String prefix, List<Component> messages) {
        messages.forEach(message -> System.out.println("  " + prefix + message.getString()));
        messages.clear();
    }

    private static String status(ServerLevel level, ServerPlayer player) {
        Map<String, Integer> entities = new TreeMap<>();
        for (Entity entity : level.entities()) entities.merge(entity.getType().toString(), 1, Integer::sum);
        String status = String.format("t=%d rain=%b thunder=%b | player at %s moving %s health %.1f | entities %s"
                        + " | blocks changed %d | particles %s | sounds %s",
                level.getGameTime(), level.isRaining(), level.isThundering(), player.position(),
                player.getDeltaMovement(), player.getHealth(), entities, level.changedBlocks(),
                level.particles, level.sounds);
        level.particles.clear();
        level.particlesFor.clear();
        level.sounds.clear();
        return status;
    }
}
