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
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60978_(1.5F)));
    /** GRANITE */
    public static final Block f_50122_ = register("granite", new Block(Properties.m_284310_().m_60978_(1.5F)));
    /** DIORITE */
    public static final Block f_50228_ = register("diorite", new Block(Properties.m_284310_().m_60978_(1.5F)));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(Properties.m_284310_().m_60978_(1.5F)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** PODZOL */
    public static final Block f_50599_ = register("podzol", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** ROOTED_DIRT */
    public static final Block f_152549_ = register("rooted_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** DIRT_PATH */
    public static final Block f_152481_ = register("dirt_path", new Block(Properties.m_284310_().m_60978_(0.65F).shape(Block.m_49796_(0, 0, 0, 16, 15, 16))));
    /** MUD */
    public static final Block f_220864_ = register("mud", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = register("moss_block", new Block(Properties.m_284310_().m_60978_(0.1F)));
    /** MYCELIUM */
    public static final Block f_50195_ = register("mycelium", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** RED_SAND */
    public static final Block f_49993_ = register("red_sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /** SANDSTONE */
    public static final Block f_50062_ = register("sandstone", new Block(Properties.m_284310_().m_60978_(0.8F)));
    /** RED_SANDSTONE */
    public static final Block f_50394_ = register("red_sandstone", new Block(Properties.m_284310_().m_60978_(0.8F)));
    /** CLAY */
    public static final Block f_50129_ = register("clay", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** CALCITE */
    public static final Block f_152497_ = register("calcite", new Block(Properties.m_284310_().m_60978_(0.75F)));
    /** DRIPSTONE_BLOCK */
    public static final Block f_152537_ = register("dripstone_block", new Block(Properties.m_284310_().m_60913_(1.5F, 1.0F)));
    /** TERRACOTTA */
    public static final Block f_50352_ = register("terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** WHITE_TERRACOTTA */
    public static final Block f_50287_ = register("white_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** ORANGE_TERRACOTTA */
    public static final Block f_50288_ = register("orange_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** MAGENTA_TERRACOTTA */
    public static final Block f_50289_ = register("magenta_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** LIGHT_BLUE_TERRACOTTA */
    public static final Block f_50290_ = register("light_blue_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** YELLOW_TERRACOTTA */
    public static final Block f_50291_ = register("yellow_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** LIME_TERRACOTTA */
    public static final Block f_50292_ = register("lime_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** PINK_TERRACOTTA */
    public static final Block f_50293_ = register("pink_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** GRAY_TERRACOTTA */
    public static final Block f_50294_ = register("gray_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** LIGHT_GRAY_TERRACOTTA */
    public static final Block f_50295_ = register("light_gray_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** CYAN_TERRACOTTA */
    public static final Block f_50296_ = register("cyan_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** PURPLE_TERRACOTTA */
    public static final Block f_50297_ = register("purple_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** BLUE_TERRACOTTA */
    public static final Block f_50298_ = register("blue_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** BROWN_TERRACOTTA */
    public static final Block f_50299_ = register("brown_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** GREEN_TERRACOTTA */
    public static final Block f_50300_ = register("green_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** RED_TERRACOTTA */
    public static final Block f_50301_ = register("red_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** BLACK_TERRACOTTA */
    public static final Block f_50302_ = register("black_terracotta", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** SNOW_BLOCK */
    public static final Block f_50127_ = register("snow_block", new Block(Properties.m_284310_().m_60978_(0.2F)));
    /** ICE */
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F).m_60955_()));
    /** PACKED_ICE */
    public static final Block f_50354_ = register("packed_ice", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /** BLUE_ICE */
    public static final Block f_50568_ = register("blue_ice", new Block(Properties.m_284310_().m_60978_(2.8F)));
    /** NETHERRACK */
    public static final Block f_50134_ = register("netherrack", new Block(Properties.m_284310_().m_60978_(0.4F)));
    /** BASALT */
    public static final Block f_50137_ = register("basalt", new RotatedPillarBlock(Properties.m_284310_().m_60913_(1.25F, 4.2F)));
    /** BLACKSTONE */
    public static final Block f_50730_ = register("blackstone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** END_STONE */
    public static final Block f_50259_ = register("end_stone", new Block(Properties.m_284310_().m_60913_(3.0F, 9.0F)));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().liquid(Fluids.f_76193_).m_60978_(100.0F)));
    public static final Block LAVA = register("lava", new Block(Properties.m_284310_().liquid(Fluids.f_76195_).m_60978_(100.0F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(2.0F, 3.0F)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_()));
    public static final Block GLASS = register("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.m_284310_().m_60978_(0.3F).shape(Block.m_49796_(7, 0, 7, 9, 16, 9))));
    public static final Block TORCH = register("torch", new Block(Properties.m_284310_().m_60910_().m_60953_(s -> 14).shape(Block.m_49796_(6, 0, 6, 10, 10, 10))));
    public static final Block LANTERN = register("lantern", new Block(Properties.m_284310_().m_60978_(3.5F).m_60953_(s -> 15).shape(Block.m_49796_(5, 0, 5, 11, 9, 11))));
    public static final Block GRASS = register("grass", new BushBlock(Properties.m_284310_().m_60910_().replaceable().shape(Block.m_49796_(2, 0, 2, 14, 13, 14))));
    public static final Block FERN = register("fern", new BushBlock(Properties.m_284310_().m_60910_().replaceable().shape(Block.m_49796_(2, 0, 2, 14, 13, 14))));
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.m_284310_().m_60910_().shape(Block.m_49796_(5, 0, 5, 11, 10, 11))));
    public static final Block POPPY = register("poppy", new BushBlock(Properties.m_284310_().m_60910_().shape(Block.m_49796_(5, 0, 5, 11, 10, 11))));
    public static final Block SNOW = register("snow", new Block(Properties.m_284310_().m_60978_(0.1F).m_60910_().replaceable().shape(Block.m_49796_(0, 0, 0, 16, 2, 16))));
    public static final Block HAY_BLOCK = register("hay_block", new RotatedPillarBlock(Properties.m_284310_().m_60978_(0.5F)));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new CropBlock(Properties.m_284310_().m_60910_()));
    /** CARROTS */
    public static final Block f_50249_ = register("carrots", new CropBlock(Properties.m_284310_().m_60910_()));
    /** POTATOES */
    public static final Block f_50250_ = register("potatoes", new CropBlock(Properties.m_284310_().m_60910_()));
    /** BEETROOTS */
    public static final Block f_50444_ = register("beetroots", new BeetrootBlock(Properties.m_284310_().m_60910_()));
    /** FARMLAND */
    public static final Block f_50093_ = register("farmland", new FarmBlock(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(3.0F)));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(3.0F)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(2.0F, 3.0F)));
    /** COBBLESTONE_STAIRS */
    public static final Block f_50157_ = register("cobblestone_stairs", new StairBlock(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** OAK_FENCE */
    public static final Block f_50132_ = register("oak_fence", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(2.0F, 3.0F).shape(Block.m_49796_(6, 0, 6, 10, 24, 10))));
    /** OAK_FENCE_GATE */
    public static final Block f_50192_ = register("oak_fence_gate", new FenceGateBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60913_(2.0F, 3.0F)));
    public static final Block WHITE_BED = register("white_bed", new BedBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(0.2F)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(0.2F)));
    public static final Block BELL = register("bell", new BellBlock(Properties.m_284310_().m_60978_(5.0F)));
    /** BREWING_STAND */
    public static final Block f_50255_ = register("brewing_stand", new Block(Properties.m_284310_().m_60978_(0.5F).shape(Block.m_49796_(1, 0, 1, 15, 14, 15))));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    public static final Block FLETCHING_TABLE = register("fletching_table", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    public static final Block COMPOSTER = register("composter", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(0.6F)));
    public static final Block STONECUTTER = register("stonecutter", new Block(Properties.m_284310_().m_60978_(3.5F).shape(Block.m_49796_(0, 0, 0, 16, 9, 16))));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.m_284310_().m_60978_(2.0F).m_60955_()));
    public static final Block LOOM = register("loom", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    public static final Block LECTERN = register("lectern", new Block(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F).shape(Block.m_49796_(0, 0, 0, 16, 14, 16))));
    public static final Block GRINDSTONE = register("grindstone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F).shape(Block.m_49796_(2, 0, 2, 14, 16, 14))));
    public static final Block BLAST_FURNACE = register("blast_furnace", new Block(Properties.m_284310_().m_60978_(3.5F)));
    public static final Block SMOKER = register("smoker", new Block(Properties.m_284310_().m_60978_(3.5F)));
    public static final Block FURNACE = register("furnace", new Block(Properties.m_284310_().m_60978_(3.5F)));
    /** BARREL */
    public static final Block f_50618_ = register("barrel", new BarrelBlock(Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(2.5F)));
    /** STRUCTURE_VOID */
    public static final Block f_50454_ = register("structure_void", new Block(Properties.m_284310_().m_60910_().replaceable().shape(Block.m_49796_(5, 5, 5, 11, 11, 11))));

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), block);
    }
}
