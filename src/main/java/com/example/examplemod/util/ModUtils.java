/*
 * Gathers tier rolling, the ender-zombie flag check and treasure-chest filling. addTreasureItems
 * ties the others together: it picks an item kind through TierManager, gives it a non-common tier
 * through assignNonCommonTier, and lets LuckHelper adjust it for the player before placing it.
 */
package com.example.examplemod.util;

import com.example.examplemod.progression.LuckHelper;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import java.util.Random;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ModUtils {
    /** Persistent-data flag of a zombie spawned as an ender zombie. */
    public static final String ENDER_ZOMBIE_TAG = "pzc_ender_zombie";

    private ModUtils() {}

    /** Gives the stack a random tier other than COMMON, weighted by the configured chances. */
    public static void assignNonCommonTier(ItemStack stack, RandomSource random) {
        // Passes nonCommon as true, so roll scales this float in [0, 1) onto the non-common
        // chances only.
        TierManager.setTier(stack, ItemTier.roll(random.m_188501_(), true));
    }

    /** The mod's ender zombie: a monster carrying the ender-zombie flag in its persistent data. */
    public static boolean isEnderZombie(Monster monster) {
        // A monster without the flag reads as false.
        return monster.getPersistentData().m_128471_(ENDER_ZOMBIE_TAG);
    }

    /**
     * Puts {@code count} treasure items (random tiered kinds with a non-common tier, with the luck
     * upgrade and wear of found items) into the chest's empty slots; what does not fit is not added.
     */
    public static void addTreasureItems(Player player, Container chest, int count) {
        RandomSource rand = player.m_217043_();
        // TierManager takes a java.util.Random, so one is seeded from the player's random source;
        // the other rolls use that source directly.
        Random pick = new Random(rand.m_188505_());
        for (int i = 0; i < count; i++) {
            int slot = -1;
            // Rescans from slot 0 for every item, so items fill the lowest empty slots in order.
            // Example: count 3 with two empty slots places two items and then returns.
            for (int s = 0; s < chest.m_6643_(); s++) {
                if (chest.m_8020_(s).m_41619_()) { slot = s; break; }
            }
            if (slot < 0) return;
            ItemStack stack = new ItemStack(TierManager.getRandomTieredItemBase(pick));
            assignNonCommonTier(stack, rand);
            LuckHelper.tryUpgradeFoundItem(player, stack, rand);
            LuckHelper.applyFoundItemDurability(player, stack, rand);
            chest.m_6836_(slot, stack);
        }
    }
}
