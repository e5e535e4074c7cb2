/*
 * Lists the two gatherer resources by name, each holding its item, with a mask that has one bit
 * per constant.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum GathererResource {

    APPLE(Items.f_42410_),
    SWEET_BERRIES(Items.f_42780_);

    public static final GathererResource[] VALUES = values();
    /**
     * Two constants give (1 << 2) - 1 = 3.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    public final Item item;

    GathererResource(Item item) {
        this.item = item;
    }
}
