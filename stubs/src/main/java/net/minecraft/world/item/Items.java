// Stand-in for Minecraft's Items, written for this project: the vanilla items the project names,
// registered in the item registry under their vanilla ids. Block items are built on the blocks that
// Blocks registered (looked up by id, so Blocks loads first; an item whose block Blocks lacks is a
// plain item); every other registered block gets a block item of its own id, as in the game.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;

public class Items {
    static {
        try {
            Class.forName("net.minecraft.world.level.block.Blocks", true, Items.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AIR */
    public static final Item f_41852_ = item("air");
    /** GRANITE */
    public static final Item f_41958_ = block("granite");
    /** DIORITE */
    public static final Item f_42064_ = block("diorite");
    /** ANDESITE */
    public static final Item f_42170_ = block("andesite");
    /** DEEPSLATE */
    public static final Item f_151034_ = block("deepslate");
    /** CALCITE */
    public static final Item f_151047_ = block("calcite");
    /** TUFF */
    public static final Item f_151048_ = block("tuff");
    /** DIRT */
    public static final Item f_42329_ = block("dirt");
    /** COBBLESTONE */
    public static final Item f_42594_ = block("cobblestone");
    /** GRAVEL */
    public static final Item f_41832_ = block("gravel");
    /** OAK_LOG */
    public static final Item f_41837_ = block("oak_log");
    /** SPRUCE_LOG */
    public static final Item f_41838_ = block("spruce_log");
    /** BIRCH_LOG */
    public static final Item f_41839_ = block("birch_log");
    /** JUNGLE_LOG */
    public static final Item f_41840_ = block("jungle_log");
    /** ACACIA_LOG */
    public static final Item f_41841_ = block("acacia_log");
    /** DARK_OAK_LOG */
    public static final Item f_41842_ = block("dark_oak_log");
    /** MANGROVE_LOG */
    public static final Item f_220179_ = block("mangrove_log");
    /** CHERRY_LOG */
    public static final Item f_271090_ = block("cherry_log");
    /** WHITE_WOOL */
    public static final Item f_41870_ = block("white_wool");
    /** ANCIENT_DEBRIS */
    public static final Item f_42792_ = block("ancient_debris");
    /** ANVIL */
    public static final Item f_42146_ = block("anvil");
    /** BELL */
    public static final Item f_42777_ = block("bell");
    /** CAMPFIRE */
    public static final Item f_42781_ = block("campfire");
    /** CAKE */
    public static final Item f_42502_ = block("cake", "cake", new Item.Properties().m_41487_(1));
    /** WHITE_BED */
    public static final Item f_42503_ = block("white_bed", "white_bed", new Item.Properties().m_41487_(1));
    /** WHITE_BANNER */
    public static final Item f_42660_ = block("white_banner", "white_banner", new Item.Properties().m_41487_(16));
    /** ZOMBIE_HEAD */
    public static final Item f_42681_ = block("zombie_head");
    /** REDSTONE */
    public static final Item f_42451_ = block("redstone", "redstone_wire", new Item.Properties());
    /** WHEAT_SEEDS */
    public static final Item f_42404_ = block("wheat_seeds", "wheat", new Item.Properties());
    /** CARROT */
    public static final Item f_42619_ = block("carrot", "carrots", new Item.Properties());
    /** POTATO */
    public static final Item f_42620_ = block("potato", "potatoes", new Item.Properties());
    /** BEETROOT_SEEDS */
    public static final Item f_42733_ = block("beetroot_seeds", "beetroots", new Item.Properties());
    /** SWEET_BERRIES */
    public static final Item f_42780_ = block("sweet_berries", "sweet_berry_bush", new Item.Properties());

    /** COAL */
    public static final Item f_42413_ = item("coal");
    /** RAW_IRON */
    public static final Item f_151050_ = item("raw_iron");
    /** RAW_COPPER */
    public static final Item f_151051_ = item("raw_copper");
    /** RAW_GOLD */
    public static final Item f_151053_ = item("raw_gold");
    /** DIAMOND */
    public static final Item f_42415_ = item("diamond");
    /** IRON_INGOT */
    public static final Item f_42416_ = item("iron_ingot");
    /** GOLD_INGOT */
    public static final Item f_42417_ = item("gold_ingot");
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = item("netherite_ingot");
    /** LAPIS_LAZULI */
    public static final Item f_42534_ = item("lapis_lazuli");
    /** EMERALD */
    public static final Item f_42616_ = item("emerald");
    /** STICK */
    public static final Item f_42398_ = item("stick");
    /** STRING */
    public static final Item f_42401_ = item("string");
    /** FEATHER */
    public static final Item f_42402_ = item("feather");
    /** FLINT */
    public static final Item f_42484_ = item("flint");
    /** LEATHER */
    public static final Item f_42454_ = item("leather");
    /** WHEAT */
    public static final Item f_42405_ = item("wheat");
    /** BEETROOT */
    public static final Item f_42732_ = item("beetroot");
    /** APPLE */
    public static final Item f_42410_ = item("apple");
    /** BEEF */
    public static final Item f_42579_ = item("beef");
    /** PORKCHOP */
    public static final Item f_42485_ = item("porkchop");
    /** MUTTON */
    public static final Item f_42658_ = item("mutton");
    /** CHICKEN */
    public static final Item f_42581_ = item("chicken");
    /** COD */
    public static final Item f_42526_ = item("cod");
    /** SALMON */
    public static final Item f_42527_ = item("salmon");
    /** BONE_MEAL */
    public static final Item f_42499_ = item("bone_meal", new BoneMealItem(new Item.Properties()));
    /** BOOK */
    public static final Item f_42517_ = item("book");
    /** FILLED_MAP */
    public static final Item f_42573_ = item("filled_map");
    /** CLOCK */
    public static final Item f_42524_ = item("clock");
    /** ENDER_PEARL */
    public static final Item f_42584_ = item("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET */
    public static final Item f_42447_ = item("water_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** MILK_BUCKET */
    public static final Item f_42455_ = item("milk_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** SPLASH_POTION */
    public static final Item f_42736_ = item("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    /** FISHING_ROD */
    public static final Item f_42523_ = item("fishing_rod", new Item(new Item.Properties().m_41503_(50)));
    /** IRON_PICKAXE */
    public static final Item f_42385_ = item("iron_pickaxe", new Item(new Item.Properties().m_41503_(200)));
    /** IRON_AXE */
    public static final Item f_42386_ = item("iron_axe", new Item(new Item.Properties().m_41503_(200)));
    /**
     * A plain Item with 100 uses, while the game's stone sword is a SwordItem with 131.
     */
    public static final Item STONE_SWORD = item("stone_sword", new Item(new Item.Properties().m_41503_(100)));
    /** IRON_SWORD */
    public static final Item f_42383_ = item("iron_sword", new Item(new Item.Properties().m_41503_(200)));
    /**
     * The game gives the diamond sword 1561 uses.
     */
    public static final Item DIAMOND_SWORD = item("diamond_sword", new Item(new Item.Properties().m_41503_(1000)));
    /**
     * The game gives the netherite sword 2031 uses.
     */
    public static final Item NETHERITE_SWORD = item("netherite_sword", new Item(new Item.Properties().m_41503_(1500)));
    /**
     * The game's shield has 336 uses.
     */
    public static final Item SHIELD = item("shield", new Item(new Item.Properties().m_41503_(300)));
    /** BOW */
    public static final Item f_42411_ = item("bow", new BowItem(new Item.Properties().m_41503_(300)));
    /** ARROW */
    public static final Item f_42412_ = item("arrow");

    /**
     * Every piece gets the same defense and durability here, while the game's leather armor gives
     * 1, 3, 2 and 1 defense for helmet, chestplate, leggings and boots, with 55, 80, 75 and 65
     * uses.
     */
    public static final Item LEATHER_HELMET = armor("leather_helmet", EquipmentSlot.HEAD, 1, 0, 50);
    public static final Item LEATHER_CHESTPLATE = armor("leather_chestplate", EquipmentSlot.CHEST, 1, 0, 50);
    public static final Item LEATHER_LEGGINGS = armor("leather_leggings", EquipmentSlot.LEGS, 1, 0, 50);
    public static final Item LEATHER_BOOTS = armor("leather_boots", EquipmentSlot.FEET, 1, 0, 50);
    /**
     * The game's iron armor gives 2, 6, 5 and 2 defense, with 165, 240, 225 and 195 uses.
     */
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD, 2, 0, 200);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST, 2, 0, 200);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS, 2, 0, 200);
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET, 2, 0, 200);
    /**
     * The game's diamond armor gives 3, 8, 6 and 3 defense, with 363, 528, 495 and 429 uses.
     */
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", EquipmentSlot.HEAD, 3, 0, 1000);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", EquipmentSlot.CHEST, 3, 0, 1000);
    public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", EquipmentSlot.LEGS, 3, 0, 1000);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", EquipmentSlot.FEET, 3, 0, 1000);
    /**
     * The game's netherite armor has the diamond defense, 407, 592, 555 and 481 uses, and 0.1
     * knockback resistance per piece, not 0.2.
     */
    public static final Item NETHERITE_HELMET = armor("netherite_helmet", EquipmentSlot.HEAD, 4, 0.2F, 1500);
    public static final Item NETHERITE_CHESTPLATE = armor("netherite_chestplate", EquipmentSlot.CHEST, 4, 0.2F, 1500);
    public static final Item NETHERITE_LEGGINGS = armor("netherite_leggings", EquipmentSlot.LEGS, 4, 0.2F, 1500);
    public static final Item NETHERITE_BOOTS = armor("netherite_boots", EquipmentSlot.FEET, 4, 0.2F, 1500);

    /** Blocks that have no item of their own (wall-mounted and potted forms have none either). */
    private static final Set<String> NO_ITEM = Set.of("air", "cave_air", "void_air", "water", "lava", "fire", "soul_fire");

    static {
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(block);
            String path = id.m_135815_();
            if (Item.f_41373_.containsKey(block) || NO_ITEM.contains(path) || path.contains("wall_")
                    || path.startsWith("potted_") || BuiltInRegistries.f_257033_.m_7804_(id)) continue;
            BuiltInRegistries.f_257033_.register(id, new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item item(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
    }

    private static Item item(String id) {
        return item(id, new Item(new Item.Properties()));
    }

    private static Item block(String id) {
        return block(id, id, new Item.Properties());
    }

    /** A block item of the block registered under blockId; a plain item when Blocks has no such block. */
    private static Item block(String id, String blockId, Item.Properties properties) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(blockId));
        return item(id, block == null ? new Item(properties) : new BlockItem(block, properties));
    }

    private static Item armor(String id, EquipmentSlot slot, int defense, float knockbackResistance, int durability) {
        return item(id, new ArmorItem(slot, defense, knockbackResistance, new Item.Properties().m_41503_(durability)));
    }
}
