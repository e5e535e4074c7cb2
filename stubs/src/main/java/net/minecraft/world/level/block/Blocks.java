// Stand-in for Minecraft's Blocks, written for this project: the vanilla blocks the project and the
// stand-in's templates, points of interest and flat ground use, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {}

    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));
    /** GRANITE */
    public static final Block f_50122_ = register("granite", new Block(Properties.m_284310_()));
    /** DIORITE */
    public static final Block f_50228_ = register("diorite", new Block(Properties.m_284310_()));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(Properties.m_284310_()));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.m_284310_()));
    /** PODZOL */
    public static final Block f_50599_ = register("podzol", new Block(Properties.m_284310_()));
    /** ROOTED_DIRT */
    public static final Block f_152549_ = register("rooted_dirt", new Block(Properties.m_284310_()));
    /** DIRT_PATH */
    public static final Block f_152481_ = register("dirt_path", new Block(Properties.m_284310_().shape(Block.m_49796_(0, 0, 0, 16, 8, 16))));
    /** MUD */
    public static final Block f_220864_ = register("mud", new Block(Properties.m_284310_()));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = register("moss_block", new Block(Properties.m_284310_()));
    /** MYCELIUM */
    public static final Block f_50195_ = register("mycelium", new Block(Properties.m_284310_()));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_()));
    /** RED_SAND */
    public static final Block f_49993_ = register("red_sand", new Block(Properties.m_284310_()));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_()));
    /** SANDSTONE */
    public static final Block f_50062_ = register("sandstone", new Block(Properties.m_284310_()));
    /** RED_SANDSTONE */
    public static final Block f_50394_ = register("red_sandstone", new Block(Properties.m_284310_()));
    /** CLAY */
    public static final Block f_50129_ = register("clay", new Block(Properties.m_284310_()));
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block(Properties.m_284310_()));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", new Block(Properties.m_284310_()));
    /** CALCITE */
    public static final Block f_152497_ = register("calcite", new Block(Properties.m_284310_()));
    /** DRIPSTONE_BLOCK */
    public static final Block f_152537_ = register("dripstone_block", new Block(Properties.m_284310_()));
    /** TERRACOTTA */
    public static final Block f_50352_ = register("terracotta", new Block(Properties.m_284310_()));
    /** WHITE_TERRACOTTA */
    public static final Block f_50287_ = register("white_terracotta", new Block(Properties.m_284310_()));
    /** ORANGE_TERRACOTTA */
    public static final Block f_50288_ = register("orange_terracotta", new Block(Properties.m_284310_()));
    /** MAGENTA_TERRACOTTA */
    public static final Block f_50289_ = register("magenta_terracotta", new Block(Properties.m_284310_()));
    /** LIGHT_BLUE_TERRACOTTA */
    public static final Block f_50290_ = register("light_blue_terracotta", new Block(Properties.m_284310_()));
    /** YELLOW_TERRACOTTA */
    public static final Block f_50291_ = register("yellow_terracotta", new Block(Properties.m_284310_()));
    /** LIME_TERRACOTTA */
    public static final Block f_50292_ = register("lime_terracotta", new Block(Properties.m_284310_()));
    /** PINK_TERRACOTTA */
    public static final Block f_50293_ = register("pink_terracotta", new Block(Properties.m_284310_()));
    /** GRAY_TERRACOTTA */
    public static final Block f_50294_ = register("gray_terracotta", new Block(Properties.m_284310_()));
    /** LIGHT_GRAY_TERRACOTTA */
    public static final Block f_50295_ = register("light_gray_terracotta", new Block(Properties.m_284310_()));
    /** CYAN_TERRACOTTA */
    public static final Block f_50296_ = register("cyan_terracotta", new Block(Properties.m_284310_()));
    /** PURPLE_TERRACOTTA */
    public static final Block f_50297_ = register("purple_terracotta", new Block(Properties.m_284310_()));
    /** BLUE_TERRACOTTA */
    public static final Block f_50298_ = register("blue_terracotta", new Block(Properties.m_284310_()));
    /** BROWN_TERRACOTTA */
    public static final Block f_50299_ = register("brown_terracotta", new Block(Properties.m_284310_()));
    /** GREEN_TERRACOTTA */
    public static final Block f_50300_ = register("green_terracotta", new Block(Properties.m_284310_()));
    /** RED_TERRACOTTA */
    public static final Block f_50301_ = register("red_terracotta", new Block(Properties.m_284310_()));
    /** BLACK_TERRACOTTA */
    public static final Block f_50302_ = register("black_terracotta", new Block(Properties.m_284310_()));
    /** SNOW_BLOCK */
    public static final Block f_50127_ = register("snow_block", new Block(Properties.m_284310_()));
    /** ICE */
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60955_()));
    /** PACKED_ICE */
    public static final Block f_50354_ = register("packed_ice", new Block(Properties.m_284310_()));
    /** BLUE_ICE */
    public static final Block f_50568_ = register("blue_ice", new Block(Properties.m_284310_()));
    /** NETHERRACK */
    public static final Block f_50134_ = register("netherrack", new Block(Properties.m_284310_()));
    /** BASALT */
    public static final Block f_50137_ = register("basalt", new RotatedPillarBlock(Properties.m_284310_()));
    /** BLACKSTONE */
    public static final Block f_50730_ = register("blackstone", new Block(Properties.m_284310_()));
    /** END_STONE */
    public static final Block f_50259_ = register("end_stone", new Block(Properties.m_284310_()));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_()));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().liquid(Fluids.f_76193_)));
    /**
     * Minecraft's water and lava are LiquidBlocks with a LEVEL property; here they are plain
     * Blocks carrying only a fluid.
     */
    public static final Block LAVA = register("lava", new Block(Properties.m_284310_().liquid(Fluids.f_76195_)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.m_284310_()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.m_284310_()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.m_284310_()));
    /**
     * Minecraft's leaves are LeavesBlocks with DISTANCE and PERSISTENT properties and can decay;
     * this one is a plain non-occluding block.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.m_284310_().m_60955_()));
    public static final Block GLASS = register("glass", new Block(Properties.m_284310_().m_60955_()));
    /**
     * Minecraft's pane connects to its neighbours and has a 2/16 thick post; this stub is a fixed
     * 8/16 post.
     */
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.m_284310_().shape(Block.m_49796_(4, 0, 4, 12, 16, 12))));
    public static final Block TORCH = register("torch", new Block(Properties.m_284310_().m_60910_()));
    /**
     * Minecraft's lantern is a small 6/16 wide box with a cap and can hang; this stub gives a
     * full-height 8/16 post.
     */
    public static final Block LANTERN = register("lantern", new Block(Properties.m_284310_().shape(Block.m_49796_(4, 0, 4, 12, 16, 12))));
    public static final Block GRASS = register("grass", new BushBlock(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block FERN = register("fern", new BushBlock(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.m_284310_().m_60910_()));
    public static final Block POPPY = register("poppy", new BushBlock(Properties.m_284310_().m_60910_()));
    /**
     * Minecraft's snow is a SnowLayerBlock with one to eight LAYERS; here it is one state with no
     * collision.
     */
    public static final Block SNOW = register("snow", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block HAY_BLOCK = register("hay_block", new RotatedPillarBlock(Properties.m_284310_()));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_()));
    /**
     * Minecraft's crafting table opens a crafting menu on use; this plain block does nothing.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.m_284310_()));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new CropBlock(Properties.m_284310_().m_60910_()));
    /** CARROTS */
    public static final Block f_50249_ = register("carrots", new CropBlock(Properties.m_284310_().m_60910_()));
    /** POTATOES */
    public static final Block f_50250_ = register("potatoes", new CropBlock(Properties.m_284310_().m_60910_()));
    /** BEETROOTS */
    public static final Block f_50444_ = register("beetroots", new CropBlock(Properties.m_284310_().m_60910_()));
    /** FARMLAND */
    public static final Block f_50093_ = register("farmland", new FarmBlock(Properties.m_284310_()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.m_284310_()));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(Properties.m_284310_()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.m_284310_()));
    /** COBBLESTONE_STAIRS */
    public static final Block f_50157_ = register("cobblestone_stairs", new StairBlock(Properties.m_284310_()));
    /** OAK_FENCE */
    public static final Block f_50132_ = register("oak_fence", new Block(Properties.m_284310_().shape(Block.m_49796_(4, 0, 4, 12, 16, 12))));
    /** OAK_FENCE_GATE */
    public static final Block f_50192_ = register("oak_fence_gate", new FenceGateBlock(Properties.m_284310_()));
    /**
     * Minecraft's bed constructor takes a dye colour; these two beds differ only by id.
     */
    public static final Block WHITE_BED = register("white_bed", new BedBlock(Properties.m_284310_()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.m_284310_()));
    public static final Block BELL = register("bell", new BellBlock(Properties.m_284310_()));
    /** BREWING_STAND */
    public static final Block f_50255_ = register("brewing_stand", new Block(Properties.m_284310_().shape(Block.m_49796_(4, 0, 4, 12, 16, 12))));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(Properties.m_284310_()));
    public static final Block FLETCHING_TABLE = register("fletching_table", new Block(Properties.m_284310_()));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(Properties.m_284310_()));
    /**
     * Minecraft's composter has a fill LEVEL property and a hollow shape; this is a plain full
     * block.
     */
    public static final Block COMPOSTER = register("composter", new Block(Properties.m_284310_()));
    /**
     * Minecraft's stonecutter is 9/16 high, not 8/16.
     */
    public static final Block STONECUTTER = register("stonecutter", new Block(Properties.m_284310_().shape(Block.m_49796_(0, 0, 0, 16, 8, 16))));
    /**
     * Minecraft's cauldron has a hollow shape; here it is a full cube that only skips occlusion.
     */
    public static final Block CAULDRON = register("cauldron", new Block(Properties.m_284310_().m_60955_()));
    public static final Block LOOM = register("loom", new Block(Properties.m_284310_()));
    public static final Block LECTERN = register("lectern", new Block(Properties.m_284310_().shape(Block.m_49796_(0, 0, 0, 16, 8, 16))));
    public static final Block GRINDSTONE = register("grindstone", new Block(Properties.m_284310_().shape(Block.m_49796_(4, 0, 4, 12, 16, 12))));
    /**
     * Minecraft's blast furnace, smoker and furnace have block entities and FACING and LIT
     * properties; these three are plain blocks.
     */
    public static final Block BLAST_FURNACE = register("blast_furnace", new Block(Properties.m_284310_()));
    public static final Block SMOKER = register("smoker", new Block(Properties.m_284310_()));
    public static final Block FURNACE = register("furnace", new Block(Properties.m_284310_()));
    /** BARREL */
    public static final Block f_50618_ = register("barrel", new BarrelBlock(Properties.m_284310_()));
    /** STRUCTURE_VOID */
    public static final Block f_50454_ = register("structure_void", new Block(Properties.m_284310_().m_60910_().replaceable()));

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), block);
    }
}
