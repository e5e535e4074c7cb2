/*
 * Checks how ItemTier.roll maps a roll in [0, 1) to a tier, and how TierManager and ModUtils mark
 * items with one. Each test starts from a reset scene with the chances 0.25, 0.10, 0.03, 0.005 and
 * 0.0005, which chances() writes into the static PZCConfig fields that the rolls read. The later
 * checks rewrite those fields to force a single outcome, so chances() must run before each
 * assignRandomTier.
 */
package com.example.examplemod.tier;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.Scene;
import com.example.examplemod.util.ModUtils;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tier rolls of found items (loot chests, treasure), with the chances of the tiers.* settings. */
class TierManagerTest {
    @BeforeEach
    void boot() {
        Scene.reset();
        chances(0.25, 0.10, 0.03, 0.005, 0.0005);
    }

    static void chances(double uncommon, double rare, double epic, double legendary, double mythic) {
        PZCConfig.tierChanceUncommon = uncommon;
        PZCConfig.tierChanceRare = rare;
        PZCConfig.tierChanceEpic = epic;
        PZCConfig.tierChanceLegendary = legendary;
        PZCConfig.tierChanceMythic = mythic;
    }

    @Test
    void eachTierIsRolledWithItsConfiguredChance() {
        // The rarest tier takes the lowest stretch of the roll, each as wide as its chance.
        Object[][] rolls = {{0.0004, ItemTier.MYTHIC}, {0.005, ItemTier.LEGENDARY}, {0.035, ItemTier.EPIC},
                {0.13, ItemTier.RARE}, {0.38, ItemTier.UNCOMMON}, {0.39, ItemTier.COMMON}, {0.999, ItemTier.COMMON}};
        for (Object[] r : rolls) assertEquals(r[1], ItemTier.roll((Double) r[0], false), "roll " + r[0]);
        // Treasure rolls spread the non-common chances over the whole range.
        assertEquals(ItemTier.MYTHIC, ItemTier.roll(0.0, true));
        assertEquals(ItemTier.RARE, ItemTier.roll(0.3, true));  // 0.3 * 0.3855 = 0.116
        assertEquals(ItemTier.UNCOMMON, ItemTier.roll(0.999, true));

        ItemStack sword = new ItemStack(Items.f_42383_);
        // A mythic chance of 1 makes every roll mythic.
        chances(0, 0, 0, 0, 1.0);
        TierManager.assignRandomTier(sword);
        assertEquals(ItemTier.MYTHIC, TierManager.getTier(sword));
        // With every chance at zero the whole range is common, and the second assign overwrites
        // the earlier mythic tier on the same stack.
        chances(0, 0, 0, 0, 0);
        TierManager.assignRandomTier(sword);
        assertEquals(ItemTier.COMMON, TierManager.getTier(sword));
        ItemStack treasure = new ItemStack(Items.IRON_HELMET);
        // A fixed seed of 1 makes this roll repeatable, and with it the non-common roll lands on
        // uncommon.
        ModUtils.assignNonCommonTier(treasure, RandomSource.m_216335_(1L));
        assertEquals(ItemTier.UNCOMMON, TierManager.getTier(treasure));
    }
}
