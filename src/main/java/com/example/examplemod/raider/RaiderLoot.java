/*
 * Reads a count from a chest's persistent tag and, when it is positive, hands the filling to
 * ModUtils.addTreasureItems, which picks, tiers and places the items. The return value lets the
 * caller tell a treasure chest from an ordinary one.
 */
package com.example.examplemod.raider;

import com.example.examplemod.util.ModUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/**
 * Raider camp treasure chests: a chest whose persistent data holds {@link #TREASURE_TAG} (the
 * number of treasure items) is filled with that many tiered treasure items when first opened.
 */
public final class RaiderLoot {
    public static final String TREASURE_TAG = "pzc_raider_treasure";

    private RaiderLoot() {}

    /** True when the chest is a raider treasure chest, which it then fills. */
    public static boolean tryFillTreasureChest(Player player, ServerLevel level, Container chest,
                                               CompoundTag chestPersistentData) {
        int items = chestPersistentData.m_128451_(TREASURE_TAG);
        // A chest without the tag reads as 0, as does a zero or negative count, so ordinary chests
        // are left untouched.
        if (items <= 0) return false;
        ModUtils.addTreasureItems(player, chest, items);
        return true;
    }
}
