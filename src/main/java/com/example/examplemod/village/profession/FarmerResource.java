package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Çiftçi kaynak türleri; her tür bir bit maskesinde bir bite karşılık gelir.
 */
public enum FarmerResource {
    /**
     * Each constant's ordinal is its bit, so reordering them changes which bit each type uses.
     * With four constants, ALL_MASK is 15 (binary 1111).
     */
    WHEAT(Items.f_42405_),
    CARROT(Items.f_42619_),
    BEETROOT(Items.f_42732_),
    POTATO(Items.f_42620_);

    public final Item item;

    public static final FarmerResource[] VALUES = values();
    /** Tüm türlerin bitleri açık maske. */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    FarmerResource(Item item) {
        this.item = item;
    }
}
