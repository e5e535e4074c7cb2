/*
 * Lists fourteen miner resources, each holding its item and a Group whose dailyBase is a daily
 * amount; groupDailyBase turns an enable mask into that amount for one group. Bit i of the mask
 * stands for VALUES[i], so reordering constants changes which resource each bit selects.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum MinerResource {

    COBBLESTONE(Items.f_42594_, Group.STONE),
    ANDESITE(Items.f_42170_, Group.STONE),
    GRANITE(Items.f_41958_, Group.STONE),
    DIORITE(Items.f_42064_, Group.STONE),
    GRAVEL(Items.f_41832_, Group.STONE),
    DEEPSLATE(Items.f_151034_, Group.STONE),
    TUFF(Items.f_151048_, Group.STONE),
    CALCITE(Items.f_151047_, Group.STONE),
    COAL(Items.f_42413_, Group.COAL),
    COPPER(Items.f_151051_, Group.METALS),
    IRON(Items.f_151050_, Group.METALS),
    GOLD(Items.f_151053_, Group.METALS),
    LAPIS(Items.f_42534_, Group.GEMS_ORE),
    REDSTONE(Items.f_42451_, Group.GEMS_ORE);

    public enum Group {
        /**
         * STONE's base of 64 is four times the 16 of every other group.
         */
        STONE(64),
        COAL(16),
        METALS(16),
        GEMS_ORE(16);

        public final int dailyBase;

        Group(int dailyBase) {
            this.dailyBase = dailyBase;
        }
    }

    public static final MinerResource[] VALUES = values();
    /**
     * Fourteen constants give (1 << 14) - 1 = 16383; the shift form holds for up to 31 constants.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    /**
     * Probabilities as fractions: 0.05 is 5 percent, 0.01 is 1 percent.
     */
    public static final double EMERALD_CHANCE = 0.05;
    public static final double DIAMOND_CHANCE = 0.01;

    public final Item item;
    public final Group group;

    MinerResource(Item item, Group group) {
        this.item = item;
        this.group = group;
    }

    /**
     * Daily base of a resource group, or 0 when none of the group's members
     * is enabled in {@code mask}.
     */
    public static int groupDailyBase(Group group, int mask) {
        // The count only tests for zero: the base does not scale with how many members are on. For
        // example, mask 1 (COBBLESTONE only) gives 64 for STONE and 0 for COAL.
        int enabled = 0;
        for (int i = 0; i < VALUES.length; i++) {
            // (mask >> i) & 1 reads bit i, matching the order of VALUES.
            if (VALUES[i].group == group && ((mask >> i) & 1) != 0) {
                enabled++;
            }
        }
        if (enabled == 0) return 0;
        return group.dailyBase;
    }
}
