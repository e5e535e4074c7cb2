/*
 * Lists the two fisherman resources by name, each holding its item, with a mask that has one bit
 * per constant.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum FishermanResource {

    COD(Items.f_42526_),
    SALMON(Items.f_42527_);

    public static final FishermanResource[] VALUES = values();
    /**
     * Two constants give (1 << 2) - 1 = 3.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    public final Item item;

    FishermanResource(Item item) {
        this.item = item;
    }
}
