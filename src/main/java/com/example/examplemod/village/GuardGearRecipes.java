/*
 * Builds a fixed, immutable recipe list once and serves it by index. The index is a recipe's
 * identity, so reordering build changes what every stored id means. build assembles GuardRecipe
 * objects from CostPart lines and drops the parts that are null for a level. Callers test
 * hasMaterials against a list of stock stacks, then call makeResult, which marks gear through
 * GuardGearHelper and sets its tier through TierManager.
 */
package com.example.examplemod.village;

import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * The guard gear the village blacksmith makes from its stock: per guard level the same pieces
 * /pzcguard hands out (armor, sword, shield, bow), marked as guard gear of that level with the
 * level's tier, plus arrows as a consumable. Costs follow the vanilla recipes and are paid in the
 * blacksmith's stock materials. The list order is the recipe id; one level's recipes are adjacent.
 */
public final class GuardGearRecipes {
    /**
     * Null until the first all() call, and the immutable list after that.
     */
    private static List<GuardRecipe> recipes;

    private GuardGearRecipes() {}

    /** Tier of gear made for a guard level: level 1 COMMON up to level 4 EPIC. */
    public static ItemTier tierForGuardLevel(int guardLevel) {
        // Clamps level - 1 to 0..3 before indexing: level 2 gives UNCOMMON and level 3 gives RARE,
        // while any level below 1 gives COMMON and any level above 4 gives EPIC.
        return ItemTier.values()[Mth.m_14045_(guardLevel - 1, 0, ItemTier.EPIC.ordinal())];
    }

    public static List<GuardRecipe> all() {
        // Built on first use, once the item registry is filled.
        if (recipes == null) recipes = build();
        return recipes;
    }

    /** The recipe with that id, or null for -1 or any id out of range. */
    public static GuardRecipe byIndex(int index) {
        List<GuardRecipe> list = all();
        // Index order: 0 is the consumable, then seven recipes per level (four armor pieces,
        // sword, shield, bow), so level L starts at 1 + 7(L - 1). The level 2 sword is at 12 and
        // the last index is 28.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<GuardRecipe> build() {
        List<GuardRecipe> list = new ArrayList<>();
        // The consumable recipe yields 16 items at guard level 0 and has three cost parts of 4
        // each.
        list.add(new GuardRecipe(Items.f_42412_, 16, 0, true, null,
                part(Items.f_42484_, 4), part(Items.f_42398_, 4), part(Items.f_42402_, 4)));
        Item[][] armor = {
                {Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS},
                {Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS},
                {Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS},
                {Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS}};
        Item[] swords = {Items.STONE_SWORD, Items.f_42383_, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD};
        Item[] armorMaterial = {Items.f_42454_, Items.f_42416_, Items.f_42415_, Items.f_42415_};
        Item[] swordMaterial = {Items.f_42594_, Items.f_42416_, Items.f_42415_, Items.f_42415_};
        // Counts per armor piece, in helmet, chestplate, leggings, boots order.
        int[] armorCounts = {5, 8, 7, 4};
        for (int level = 1; level <= 4; level++) {
            int i = level - 1;
            // Level 4 is diamond gear upgraded with one netherite ingot, as at a smithing table.
            CostPart netherite = level == 4 ? part(Items.f_42418_, 1) : null;
            for (int piece = 0; piece < 4; piece++) {
                // Level 4 uses the same material as level 3 and adds the netherite part, which is
                // null for lower levels.
                list.add(gear(armor[i][piece], level, null, part(armorMaterial[i], armorCounts[piece]), netherite));
            }
            list.add(gear(swords[i], level, null, part(swordMaterial[i], 2), part(Items.f_42398_, 1), netherite));
            // Shield: planks and an iron ingot, better shields add the level's material.
            CostPart shieldExtra = level == 1 ? null : level == 2 ? part(Items.f_42416_, 2) : part(Items.f_42415_, 2);
            // Planks are matched by item tag, so any plank in the tag counts; oak planks only
            // serve as the item that is shown.
            list.add(gear(Items.SHIELD, level, "item.pzc.guard_shield_" + level,
                    new CostPart(Blocks.OAK_PLANKS.m_5456_(), ItemTags.f_13168_, 6), part(Items.f_42416_, 1),
                    shieldExtra, netherite));
            // Bows follow the same extra-material steps as shields.
            CostPart bowExtra = level == 1 ? null : level == 2 ? part(Items.f_42416_, 2) : part(Items.f_42415_, 2);
            list.add(gear(Items.f_42411_, level, "item.pzc.guard_bow_" + level,
                    part(Items.f_42398_, 3), part(Items.f_42401_, 3), bowExtra, netherite));
        }
        // Made unmodifiable so that callers of all() cannot shift recipe ids.
        return List.copyOf(list);
    }

    private static CostPart part(Item item, int count) {
        return new CostPart(item, null, count);
    }

    /** One gear recipe; the null parts are left out. */
    private static GuardRecipe gear(Item item, int level, String nameKey, CostPart... parts) {
        // Gear always yields a single item and is never consumable.
        return new GuardRecipe(item, 1, level, false, nameKey, parts);
    }

    public static final class GuardRecipe {
        /** Consumables (arrows) need no guard level and are plain stacks. */
        public final boolean consumable;
        /** The guard level the item is made for. */
        public final int guardLevel;
        public final List<CostPart> cost;
        private final Item item;
        private final int count;
        private final String nameKey;

        GuardRecipe(Item item, int count, int guardLevel, boolean consumable, String nameKey, CostPart... parts) {
            this.item = item;
            this.count = count;
            this.guardLevel = guardLevel;
            this.consumable = consumable;
            this.nameKey = nameKey;
            List<CostPart> cost = new ArrayList<>();
            // Null parts are dropped here because List.copyOf rejects null elements.
            for (CostPart part : parts) if (part != null) cost.add(part);
            this.cost = List.copyOf(cost);
        }

        /** Whether the stock holds every cost part in the needed amount. */
        public boolean hasMaterials(List<ItemStack> stock) {
            for (CostPart part : cost) {
                int have = 0;
                for (ItemStack stack : stock) {
                    // Counts add up across all matching stacks, so stacks of 3 and 2 give 5 and
                    // meet a count of 5.
                    if (part.matches(stack)) have += stack.m_41613_();
                }
                if (have < part.count()) return false;
            }
            return true;
        }

        /** A fresh result stack: gear is marked with its guard level and tier, bows and shields named. */
        public ItemStack makeResult() {
            ItemStack stack = new ItemStack(item, count);
            // Consumables skip the gear mark, the tier and the name.
            if (consumable) return stack;
            GuardGearHelper.markGuardGear(stack, guardLevel);
            // Even level 1 gear gets an explicit COMMON tier, so hasTier is true for it.
            TierManager.setTier(stack, tierForGuardLevel(guardLevel));
            if (nameKey != null) GuardGearHelper.withName(stack, nameKey);
            return stack;
        }
    }

    /** One cost line: count of an item, or of any item of a tag (then item is what is shown). */
    public record CostPart(Item item, TagKey<Item> tag, int count) {
        /**
         * For a tag part this shows only the named item, not every item the tag accepts.
         */
        public ItemStack display() {
            return new ItemStack(item);
        }

        public boolean matches(ItemStack stack) {
            if (stack.m_41619_()) return false;
            // A tag part ignores item, and an item part ignores tag.
            return tag != null ? stack.m_204117_(tag) : stack.m_150930_(item);
        }
    }
}
