/*
 * Maps each tier to three configured numbers through switches over PZCConfig static fields, and
 * turns a uniform random roll into a tier. getChance feeds roll, which stacks the chances as
 * adjacent intervals from MYTHIC downward. The two multiplier getters only return config values to
 * callers that scale stats. Declaration order matters: roll walks values() backwards, and
 * TierManager and GuardGearRecipes use the ordinal as a tier step.
 */
package com.example.examplemod.tier;

import com.example.examplemod.PZCConfig;

/**
 * Quality tier of an item, from COMMON up to MYTHIC. The roll chances and the multipliers are the
 * configured {@code tiers.*} settings, read when asked, so a reloaded config applies at once.
 */
public enum ItemTier {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY,
    MYTHIC;

    /** Chance of rolling exactly this tier (tiers.*Chance); COMMON takes whatever is left. */
    public double getChance() {
        return switch (this) {
            // Zero, so that summing every tier's chance counts only the non-common ones.
            case COMMON -> 0.0;
            case UNCOMMON -> PZCConfig.tierChanceUncommon;
            case RARE -> PZCConfig.tierChanceRare;
            case EPIC -> PZCConfig.tierChanceEpic;
            case LEGENDARY -> PZCConfig.tierChanceLegendary;
            case MYTHIC -> PZCConfig.tierChanceMythic;
        };
    }

    /** Weapon damage multiplier (tiers.damage.*). */
    public double getDamageMultiplier() {
        return switch (this) {
            case COMMON -> PZCConfig.tierDamageCommon;
            case UNCOMMON -> PZCConfig.tierDamageUncommon;
            case RARE -> PZCConfig.tierDamageRare;
            case EPIC -> PZCConfig.tierDamageEpic;
            case LEGENDARY -> PZCConfig.tierDamageLegendary;
            case MYTHIC -> PZCConfig.tierDamageMythic;
        };
    }

    /**
     * Armor defense multiplier. The config has no armor setting; armor follows the tier's
     * durability multiplier (tiers.durability.*), its hardness.
     */
    public double getArmorMultiplier() {
        return switch (this) {
            case COMMON -> PZCConfig.tierDurabilityCommon;
            case UNCOMMON -> PZCConfig.tierDurabilityUncommon;
            case RARE -> PZCConfig.tierDurabilityRare;
            case EPIC -> PZCConfig.tierDurabilityEpic;
            case LEGENDARY -> PZCConfig.tierDurabilityLegendary;
            case MYTHIC -> PZCConfig.tierDurabilityMythic;
        };
    }

    /**
     * The tier a roll in [0, 1) lands on: the rarest tiers take the lowest stretch of the range,
     * each as wide as its chance, and COMMON the rest. With {@code nonCommon} the range is only
     * the non-common chances together, so COMMON never comes out.
     */
    public static ItemTier roll(double roll, boolean nonCommon) {
        ItemTier[] tiers = values();
        double total = 0.0;
        if (nonCommon) {
            // Negative configured chances are clamped to 0 here and in the edge loop, so the two
            // sums agree.
            for (ItemTier tier : tiers) total += Math.max(0.0, tier.getChance());
            // All non-common chances configured to 0: the lowest non-common tier.
            if (total <= 0.0) return UNCOMMON;
            // Scales the roll from [0, 1) onto [0, total). Example: chances 0.2, 0.15, 0.1, 0.04
            // and 0.01 give a total of 0.5, so a roll of 0.7 becomes 0.35.
            roll *= total;
        }
        double edge = 0.0;
        // Stops before index 0, so COMMON never gets its own interval. With the example chances
        // the edges are 0.01 MYTHIC, 0.05 LEGENDARY, 0.15 EPIC, 0.30 RARE and 0.50 UNCOMMON: 0.12
        // gives EPIC, 0.35 gives UNCOMMON, and 0.7 without nonCommon passes every edge.
        for (int i = tiers.length - 1; i > 0; i--) {
            edge += Math.max(0.0, tiers[i].getChance());
            if (roll < edge) return tiers[i];
        }
        // Reached by rolls past the last edge; if the chances add up to more than 1, every roll in
        // [0, 1) is caught earlier and COMMON cannot occur.
        return nonCommon ? UNCOMMON : COMMON;
    }
}
