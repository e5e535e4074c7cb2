/*
 * Registers the mod's items under the "pzc" namespace through one DeferredRegister, so each entry
 * stays a supplier until ITEMS is attached to the mod event bus and the item registry fires. Most
 * block items use DescriptiveBlockItem, which appends two translated tooltip lines, while a few
 * use a plain BlockItem; the rest are books, calls, construction signs and simple items built by
 * their own classes. guardBook maps a guard book kind and rank back to one of the eight registered
 * book entries, so it relies on those entries keeping their one-entry-per-kind-and-rank layout.
 */
package com.example.examplemod.registry;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.item.DragonCallItem;
import com.example.examplemod.item.GuardianCallItem;
import com.example.examplemod.item.LichCallItem;
import com.example.examplemod.item.WardenCallItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class ModItems {
    /**
     * Every name below becomes an id in this namespace, e.g. "sacred_torch" registers as
     * pzc:sacred_torch; the same pzc segment appears in the tooltip and description keys further
     * down.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "pzc");

    /**
     * ModBlocks.SACRED_TORCH_BLOCK.get() sits inside the supplier because the block only exists
     * once the block registry has fired, which Forge does before items; reading it at class load
     * would fail. The two key strings go to DescriptiveBlockItem for its tooltip lines.
     */
    public static final RegistryObject<Item> SACRED_TORCH_ITEM = ITEMS.register("sacred_torch", //Name for Torch Block
            () -> new DescriptiveBlockItem(
                    ModBlocks.SACRED_TORCH_BLOCK.get(),
                    new Item.Properties().m_41487_(16),
                    "tooltip.pzc.sacred_torch.desc",
                    "tooltip.pzc.sacred_torch.info"
            ));

    /**
     * The sacred lamp passes 64 to m_41487_, where the torch above passes 16.
     */
    public static final RegistryObject<Item> SACRED_LAMP_ITEM = ITEMS.register("sacred_lamp", //name for Sacred Lamp Block
            () -> new DescriptiveBlockItem(
                    ModBlocks.SACRED_LAMP_BLOCK.get(),
                    new Item.Properties().m_41487_(64),
                    "tooltip.pzc.sacred_lamp.desc",
                    "tooltip.pzc.sacred_lamp.info"
            ));

    /**
     * The furnace and anvil items place blocks whose menus ModMenuTypes registers under the same
     * names, blacksmith_furnace and master_anvil.
     */
    public static final RegistryObject<Item> BLACKSMITH_FURNACE_ITEM = ITEMS.register("blacksmith_furnace", //name for Blacksmith Furnace block
            () -> new DescriptiveBlockItem(
                    ModBlocks.BLACKSMITH_FURNACE_BLOCK.get(),
                    new Item.Properties().m_41487_(64),
                    "tooltip.pzc.blacksmith_furnace.desc",
                    "tooltip.pzc.blacksmith_furnace.info"
            ));

    public static final RegistryObject<Item> MASTER_ANVIL_ITEM = ITEMS.register("master_anvil", //name for Master Anvil block
            () -> new DescriptiveBlockItem(
                    ModBlocks.MASTER_ANVIL_BLOCK.get(),
                    new Item.Properties().m_41487_(64),
                    "tooltip.pzc.master_anvil.desc",
                    "tooltip.pzc.master_anvil.info"
            ));

    /**
     * Scarecrow and dragon lamp pass 16 like the sacred torch; the sacred lamp, furnace, anvil,
     * spike trap and crossbow pass 64.
     */
    public static final RegistryObject<Item> SCARECROW_ITEM = ITEMS.register("scarecrow", //name for Scarecrow block
            () -> new DescriptiveBlockItem(
                    ModBlocks.SCARECROW_BLOCK.get(),
                    new Item.Properties().m_41487_(16),
                    "tooltip.pzc.scarecrow.desc", 
                    "tooltip.pzc.scarecrow.info" 
            ));

    /**
     * An anonymous subclass of DescriptiveBlockItem, so the lamp keeps both tooltip lines and also
     * supplies a client extension from initializeClient.
     */
    public static final RegistryObject<Item> DRAGON_LAMP_ITEM = ITEMS.register("dragon_lamp", //name for dragon lamp block
        () -> new DescriptiveBlockItem(
            ModBlocks.DRAGON_LAMP_BLOCK.get(),
            new Item.Properties().m_41487_(16),
            "tooltip.pzc.dragon_lamp.desc",
            "tooltip.pzc.dragon_lamp.info"
        ) {
            //gives item an item renderer
            @Override
            public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
                // Only getCustomRenderer is overridden; the other IClientItemExtensions methods
                // keep their interface defaults.
                consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
                    @Override
                    public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                        // The renderer comes from DragonLampItemRenderer.getInstance() on each
                        // call rather than being built here, so this extension holds no renderer
                        // state of its own.
                        return com.example.examplemod.client.render.DragonLampItemRenderer.getInstance();
                    }
                });
            }
        });

    /**
     * Spike trap and auto crossbow follow the same DescriptiveBlockItem pattern, each with its own
     * pair of tooltip keys.
     */
    public static final RegistryObject<Item> SPIKE_TRAP_ITEM = ITEMS.register("spike_trap", 
        () -> new DescriptiveBlockItem(
            ModBlocks.SPIKE_TRAP_BLOCK.get(),
            new Item.Properties().m_41487_(64),
            "tooltip.pzc.spike_trap.desc",
            "tooltip.pzc.spike_trap.info"
        ));

    public static final RegistryObject<Item> AUTO_CROSSBOW_ITEM = ITEMS.register("auto_crossbow", 
        () -> new DescriptiveBlockItem(
            ModBlocks.AUTO_CROSSBOW_BLOCK.get(),
            new Item.Properties().m_41487_(64),
            "tooltip.pzc.auto_crossbow.desc",
            "tooltip.pzc.auto_crossbow.info"
        ));

    /**
     * Warrior and ranger books come in ranks 1 to 4, one registry entry per kind and rank;
     * guardBook below chooses among these eight fields, so a new rank needs both a new entry here
     * and a new case there.
     */
    public static final RegistryObject<Item> WARRIOR_BOOK_1 = ITEMS.register("warrior_book_1",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.WARRIOR, 1));
    public static final RegistryObject<Item> WARRIOR_BOOK_2 = ITEMS.register("warrior_book_2",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.WARRIOR, 2));
    public static final RegistryObject<Item> WARRIOR_BOOK_3 = ITEMS.register("warrior_book_3",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.WARRIOR, 3));
    public static final RegistryObject<Item> WARRIOR_BOOK_4 = ITEMS.register("warrior_book_4",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.WARRIOR, 4));

    public static final RegistryObject<Item> RANGER_BOOK_1 = ITEMS.register("ranger_book_1",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.RANGER, 1));
    public static final RegistryObject<Item> RANGER_BOOK_2 = ITEMS.register("ranger_book_2",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.RANGER, 2));
    public static final RegistryObject<Item> RANGER_BOOK_3 = ITEMS.register("ranger_book_3",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.RANGER, 3));
    public static final RegistryObject<Item> RANGER_BOOK_4 = ITEMS.register("ranger_book_4",
            () -> new com.example.examplemod.item.GuardBookItem(com.example.examplemod.item.GuardBookItem.Kind.RANGER, 4));

    /**
     * Both are built from no-argument constructors through method references, so no item
     * properties are set for them in this class.
     */
    public static final RegistryObject<Item> TREATISE = ITEMS.register("treatise",
            com.example.examplemod.item.TreatiseItem::new);
    public static final RegistryObject<Item> GUARD_POST_PAPER = ITEMS.register("guard_post_paper",
            com.example.examplemod.item.GuardPostPaperItem::new);

    /**
     * Maps a book kind and rank to its registered item. The rank is clamped to 1..4 first, so rank
     * 0 or -3 gives the rank 1 book and rank 9 gives the rank 4 book; e.g. (RANGER, 3) returns
     * RANGER_BOOK_3.get().
     */
    public static net.minecraft.world.item.Item guardBook(com.example.examplemod.item.GuardBookItem.Kind kind,
                                                          int rank) {
        int r = Math.max(1, Math.min(4, rank));
        // Only RANGER takes this branch; any other kind, including null because == is used, falls
        // through to the warrior books.
        if (kind == com.example.examplemod.item.GuardBookItem.Kind.RANGER) {
            return switch (r) {
                case 2 -> RANGER_BOOK_2.get();
                case 3 -> RANGER_BOOK_3.get();
                case 4 -> RANGER_BOOK_4.get();
                // With r already clamped, default is reached only for r == 1.
                default -> RANGER_BOOK_1.get();
            };
        }
        // Every branch calls get() on a RegistryObject, so guardBook can only give a result once
        // item registration has run.
        return switch (r) {
            case 2 -> WARRIOR_BOOK_2.get();
            case 3 -> WARRIOR_BOOK_3.get();
            case 4 -> WARRIOR_BOOK_4.get();
            default -> WARRIOR_BOOK_1.get();
        };
    }

    /**
     * GuideBookItem receives a fresh Item.Properties with nothing set on it, unlike the entries
     * that pass a value to m_41487_.
     */
    public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book", 
            () -> new com.example.examplemod.item.GuideBookItem(new Item.Properties()));

    /**
     * Each skill book pairs one SkillType with a key of the form item.pzc.skill_book_<name>.desc,
     * using an item. prefix rather than the tooltip. prefix of the block item keys; the key, the
     * SkillType and the registry name are kept in step by hand.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_STRENGTH =
        ITEMS.register("skill_book_strength", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.STRENGTH, "item.pzc.skill_book_strength.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_AGILITY =
        ITEMS.register("skill_book_agility", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.AGILITY, "item.pzc.skill_book_agility.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_ACCURACY =
        ITEMS.register("skill_book_accuracy", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.ACCURACY, "item.pzc.skill_book_accuracy.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_VITALITY =
        ITEMS.register("skill_book_vitality", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.VITALITY, "item.pzc.skill_book_vitality.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_LUCK =
        ITEMS.register("skill_book_luck", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.LUCK, "item.pzc.skill_book_luck.desc"));

    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_BLACKSMITHING =
        ITEMS.register("skill_book_blacksmithing", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.BLACKSMITHING, "item.pzc.skill_book_blacksmithing.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_FARMING =
        ITEMS.register("skill_book_farming", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.FARMING, "item.pzc.skill_book_farming.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_ANIMAL_HUSBANDRY =
        ITEMS.register("skill_book_animal_husbandry", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.ANIMAL_HUSBANDRY, "item.pzc.skill_book_animal_husbandry.desc"));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> SKILL_BOOK_MINING =
        ITEMS.register("skill_book_mining", () -> new com.example.examplemod.item.SkillBookItem(com.example.examplemod.progression.SkillType.MINING, "item.pzc.skill_book_mining.desc"));

    /**
     * The four call items are built from no-argument constructors, so all their settings come from
     * their own classes.
     */
    public static final RegistryObject<Item> WARDEN_CALL = ITEMS.register("warden_call",
            WardenCallItem::new);
    public static final RegistryObject<Item> GUARDIAN_CALL = ITEMS.register("guardian_call",
            GuardianCallItem::new);
    public static final RegistryObject<Item> LICH_CALL = ITEMS.register("lich_call",
            LichCallItem::new);
    public static final RegistryObject<Item> DRAGON_CALL = ITEMS.register("dragon_call",
            DragonCallItem::new);

    /**
     * Construction signs differ only in their ConstructionSignItem.Kind and each passes 16 to
     * m_41487_; the gatherer, cleric and lumber house signs further down follow the same pattern.
     */
    public static final RegistryObject<Item> HOUSE_SIGN = ITEMS.register("house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.HOUSE,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> SMITHY_SIGN = ITEMS.register("smithy_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.SMITHY,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> FARM_SIGN = ITEMS.register("farm_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.FARM,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> MASON_HOUSE_SIGN = ITEMS.register("mason_house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.MASON_HOUSE,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> LEATHER_HOUSE_SIGN = ITEMS.register("leather_house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.LEATHER_HOUSE,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> SHEPHERD_HOUSE_SIGN = ITEMS.register("shepherd_house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.SHEPHERD_HOUSE,
                    new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> FISHER_HOUSE_SIGN = ITEMS.register("fisher_house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.FISHER_HOUSE,
                    new Item.Properties().m_41487_(16)));

    /**
     * LUMBERJACK and GATHERER use a plain BlockItem with default properties, so unlike
     * DescriptiveBlockItem they add no tooltip lines; their blocks are also the ones ModPoiTypes
     * builds its POI types from.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> LUMBERJACK =
        ITEMS.register("lumberjack", () -> new net.minecraft.world.item.BlockItem(ModBlocks.LUMBERJACK.get(), new net.minecraft.world.item.Item.Properties()));

        public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> GATHERER =
            ITEMS.register("gatherer", () -> new net.minecraft.world.item.BlockItem(ModBlocks.GATHERER.get(), new net.minecraft.world.item.Item.Properties()));

        public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> GATHERER_HOUSE_SIGN =
            ITEMS.register("gatherer_house_sign",
                () -> new ConstructionSignItem(ConstructionSignItem.Kind.GATHERER_HOUSE,
                    new Item.Properties().m_41487_(16)));
        public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> CLERIC_HOUSE_SIGN =
            ITEMS.register("cleric_house_sign",
                () -> new ConstructionSignItem(ConstructionSignItem.Kind.CLERIC_HOUSE,
                    new Item.Properties().m_41487_(16)));

        /**
         * The healing flask passes 8 to m_41487_, lower than the 16 the signs pass.
         */
        public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> HEALING_FLASK =
            ITEMS.register("healing_flask",
                () -> new com.example.examplemod.item.HealingFlaskItem(
                    new Item.Properties().m_41487_(8)));

    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> LUMBER_HOUSE_SIGN =
        ITEMS.register("lumber_house_sign",
            () -> new ConstructionSignItem(ConstructionSignItem.Kind.LUMBER_HOUSE,
                new Item.Properties().m_41487_(16)));

    /**
     * A plain BlockItem like LUMBERJACK, so no tooltip lines here either.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> FISHER_BARREL =
        ITEMS.register("fisher_barrel", () -> new net.minecraft.world.item.BlockItem(ModBlocks.FISHER_BARREL.get(), new net.minecraft.world.item.Item.Properties()));

    /**
     * Both heads are bare Item instances with default properties and no behaviour defined in this
     * class.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> DROWNED_HEAD =
        ITEMS.register("drowned_head", () -> new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> HUSK_HEAD =
        ITEMS.register("husk_head", () -> new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> EXAMPLE_ITEM = ITEMS.register("example_item", //Example Item name
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder() //edible food, can be eaten even when not hungry
                    .m_38765_().m_38760_(1).m_38758_(2f).m_38767_())));

    /**
     * Block item that appends up to two translated lines to the tooltip list; being private, only
     * the registrations in this class create it.
     */
    private static class DescriptiveBlockItem extends BlockItem {
        /**
         * Both keys are stored as given; a null key only suppresses its own line, though every
         * registration in this class passes a literal for both.
         */
        private final String descKey;
        private final String infoKey;

        public DescriptiveBlockItem(net.minecraft.world.level.block.Block block, Item.Properties properties, String descKey, String infoKey) {
            super(block, properties);
            this.descKey = descKey;
            this.infoKey = infoKey;
        }

        /**
         * Adds the description line first and the info line second, so with both keys set the list
         * gains two lines in that order, and with both null nothing is added.
         */
        @Override
        public void m_7373_(net.minecraft.world.item.ItemStack stack, @Nullable net.minecraft.world.level.Level level, java.util.List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
            if (descKey != null) {
                // The description text, built from descKey with m_237115_, is styled GRAY and
                // ITALIC, while the info line below uses DARK_AQUA alone, which keeps the two
                // lines visually apart.
                tooltip.add(net.minecraft.network.chat.Component.m_237115_(descKey).m_130944_(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.ITALIC));
            }
            // Checked separately from descKey, so an item can show the info line without a
            // description line.
            if (infoKey != null) {
                tooltip.add(net.minecraft.network.chat.Component.m_237115_(infoKey).m_130940_(net.minecraft.ChatFormatting.DARK_AQUA));
            }
        }
    }
}
