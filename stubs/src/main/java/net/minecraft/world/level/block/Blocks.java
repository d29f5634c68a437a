// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.level.block;

/** The blocks Tempest names, and the ground that a world is built from. */
public final class Blocks {
    public static final Block AIR = new Block("air", false, true);
    public static final Block WATER = new Block("water", false, true);
    public static final Block BEDROCK = solid("bedrock");
    public static final Block STONE = solid("stone");
    public static final Block DIRT = solid("dirt");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block SAND = solid("sand");
    public static final Block BLACKSTONE = solid("blackstone");
    public static final Block DIAMOND_ORE = solid("diamond_ore");
    public static final Block GOLD_BLOCK = solid("gold_block");
    public static final Block IRON_BLOCK = solid("iron_block");
    public static final Block HAY_BLOCK = solid("hay_block");
    public static final Block SHORT_GRASS = plant("short_grass", true);
    public static final Block TALL_GRASS = plant("tall_grass", true);
    public static final Block FERN = plant("fern", true);
    public static final Block LARGE_FERN = plant("large_fern", true);
    public static final Block DEAD_BUSH = plant("dead_bush", true);
    /** A single snow layer. */
    public static final Block SNOW = plant("snow", true);
    public static final Block DANDELION = plant("dandelion", false);
    public static final Block POPPY = plant("poppy", false);
    public static final Block BLUE_ORCHID = plant("blue_orchid", false);
    public static final Block ALLIUM = plant("allium", false);
    public static final Block OXEYE_DAISY = plant("oxeye_daisy", false);
    public static final Block CORNFLOWER = plant("cornflower", false);
    public static final Block SUNFLOWER = plant("sunflower", false);

    private Blocks() {}

    private static Block solid(String name) {
        return new Block(name, true, false);
    }

    /** Plants block no motion; grasses can be built over, flowers cannot. */
    private static Block plant(String name, boolean replaceable) {
        return new Block(name, false, replaceable);
    }
}
