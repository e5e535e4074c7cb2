/*
 * Reads and writes a tier name string in a stack's tag, and getTier turns that string back into an
 * ItemTier, falling back to COMMON. Random assignment delegates to ItemTier.roll, and the armor
 * health bonus comes from the tier's ordinal. getRandomTieredItemBase picks the item kind before
 * any tier is set. setTier does not consult isApplicableItem, so callers decide which stacks get a
 * tier.
 */
package com.example.examplemod.tier;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The item tier system. A stack's tier is kept in its tag under {@link #TIER_TAG} (the tier's
 * name); a stack without it counts as COMMON.
 */
public final class TierManager {
    private static final String TIER_TAG = "pzc_tier";
    /** Extra max health per tier step above COMMON, for each tiered armor piece worn. */
    private static final double ARMOR_HEALTH_PER_TIER = 1.0;

    private TierManager() {}

    /** Items that wear out (weapons, tools, armor) can carry a tier. */
    public static boolean isApplicableItem(ItemStack stack) {
        // Empty stacks are excluded first; the second test is whether the stack can take damage.
        return !stack.m_41619_() && stack.m_41763_();
    }

    public static boolean hasTier(ItemStack stack) {
        // The tag is read without being created, so checking a stack never changes it.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TIER_TAG);
    }

    /** The stack's tier; COMMON when it has none or an unknown one. */
    public static ItemTier getTier(ItemStack stack) {
        if (!hasTier(stack)) return ItemTier.COMMON;
        String name = stack.m_41783_().m_128461_(TIER_TAG);
        for (ItemTier tier : ItemTier.values()) {
            // An exact, case-sensitive match on the enum name, so a stored "rare" falls back to
            // COMMON.
            if (tier.name().equals(name)) return tier;
        }
        return ItemTier.COMMON;
    }

    public static void setTier(ItemStack stack, ItemTier tier) {
        // Creates the tag if needed and overwrites any earlier tier.
        stack.m_41784_().m_128359_(TIER_TAG, tier.name());
    }

    /** Rolls a tier with the configured chances (COMMON when none hits) and stores it. */
    public static void assignRandomTier(ItemStack stack) {
        setTier(stack, ItemTier.roll(ThreadLocalRandom.current().nextDouble(), false));
    }

    /** The armor's own defense, before any tier multiplier. */
    public static double getBaseArmorDefense(ArmorItem armor) {
        return armor.m_40404_();
    }

    /** Extra max health a tiered armor piece gives: one point per tier above COMMON. */
    public static double getArmorHealthBonus(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ArmorItem)) return 0.0;
        // The ordinal gives the step, from COMMON 0 up to MYTHIC 5, so an EPIC piece adds 3.0.
        return getTier(stack).ordinal() * ARMOR_HEALTH_PER_TIER;
    }

    /** A random item kind that can carry a tier: the bonus item of a loot chest. */
    public static Item getRandomTieredItemBase(Random random) {
        List<Item> bases = List.of(
                Items.f_42383_, Items.f_42386_, Items.DIAMOND_SWORD, Items.f_42411_, Items.SHIELD,
                Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
        // Each of the nine kinds is equally likely; the list is rebuilt on every call.
        return bases.get(random.nextInt(bases.size()));
    }
}
