/*
 * Turns a player's LUCK stars into loot effects: a scaled base chance, a chance to raise an item's
 * tier and a limit on random wear. Each effect reads the node count through getLuckNodes, so a
 * player without progression data gets no bonus and no upgrade, and items take full wear.
 */
package com.example.examplemod.progression;

import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Luck-skill effects on loot found in chests. Each luck star is one luck node.
 */
public final class LuckHelper {
    /** Each node adds this share of the base chance: 4 nodes double it. */
    private static final float CHANCE_BONUS_PER_NODE = 0.25F;
    /** Chance per node that a found tiered item goes up one tier. */
    private static final float UPGRADE_CHANCE_PER_NODE = 0.05F;
    /** A found item without luck has lost up to half of its durability; each node shrinks the wear by a quarter. */
    private static final float MAX_WEAR = 0.5F;
    private static final float WEAR_CUT_PER_NODE = 0.25F;

    private LuckHelper() {}

    /** Stars the player has in LUCK; 0 without progression data. */
    public static int getLuckNodes(Player player) {
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
        return data == null ? 0 : data.getStars(SkillType.LUCK);
    }

    public static float applyToBaseChance(float baseChance, int luckNodes) {
        // Linear in the nodes: a base of 0.1 with 2 nodes gives 0.1 × 1.5 = 0.15; the result is
        // not clamped to 1.
        return baseChance * (1.0F + CHANCE_BONUS_PER_NODE * luckNodes);
    }

    /** With a chance that grows with the luck nodes, a tiered item is raised to the next tier. */
    public static void tryUpgradeFoundItem(Player player, ItemStack stack, RandomSource random) {
        int nodes = getLuckNodes(player);
        if (nodes <= 0 || !TierManager.hasTier(stack)) return;
        // The random float passes with probability 0.05 per node, so 3 nodes give a 15% chance.
        if (random.m_188501_() >= UPGRADE_CHANCE_PER_NODE * nodes) return;
        ItemTier[] tiers = ItemTier.values();
        int next = TierManager.getTier(stack).ordinal() + 1;
        // An item already at the last tier stays at that tier.
        if (next < tiers.length) TierManager.setTier(stack, tiers[next]);
    }

    /** A found damageable item is worn at random; luck nodes reduce the wear, 4 nodes leave it whole. */
    public static void applyFoundItemDurability(Player player, ItemStack stack, RandomSource random) {
        if (!stack.m_41763_()) return;
        // With 2 nodes: 0.5 × (1 − 0.5) = 0.25, so damage reaches at most a quarter of max
        // durability; 4 or more nodes clamp the factor to 0 and leave the item undamaged.
        float wear = MAX_WEAR * Math.max(0.0F, 1.0F - WEAR_CUT_PER_NODE * getLuckNodes(player));
        // Sets the damage rather than adding to it, truncating toward zero, so any wear the stack
        // already had is replaced.
        stack.m_41721_((int) (stack.m_41776_() * wear * random.m_188501_()));
    }
}
