/*
 * Decides from a chest's persistent data whether it is a dungeon treasure chest and, if it is,
 * hands the player, the chest and the stored item count to ModUtils.addTreasureItems to fill it.
 * The boolean result tells the caller whether filling happened.
 */
package com.example.examplemod.dungeon;

import com.example.examplemod.util.ModUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/**
 * Dungeon treasure chests: a chest whose persistent data holds {@link #TREASURE_TAG} (the number
 * of treasure items) is filled with that many tiered treasure items when first opened.
 */
public final class DungeonLoot {
    public static final String TREASURE_TAG = "pzc_dungeon_treasure";

    private DungeonLoot() {}

    /** True when the chest is a dungeon treasure chest, which it then fills. */
    public static boolean tryFillTreasureChest(Player player, ServerLevel level, Container chest,
                                               CompoundTag chestPersistentData) {
        int items = chestPersistentData.m_128451_(TREASURE_TAG);
        // A count of zero or below means this is not a treasure chest, so the chest is left
        // untouched and false is returned.
        if (items <= 0) return false;
        ModUtils.addTreasureItems(player, chest, items);
        return true;
    }
}
