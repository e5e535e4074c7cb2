/*
 * Lists what a shepherd can deliver, pairing each item with whether it draws on the shared daily
 * pool; declaration order fixes which mask bit enables which resource.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum ShepherdResource {

    /** Shares the shepherd's daily pool. */
    WOOL(Items.f_41870_, true),
    /** Outside the pool: delivered on its own in the first quarter of the day. */
    MILK_BUCKET(Items.f_42455_, false);

    /**
     * Cached once because values() builds a new array on every call; index i here is bit i of a
     * mask.
     */
    public static final ShepherdResource[] VALUES = values();
    /**
     * Bit i of a mask enables VALUES[i]; two constants make ALL_MASK (1 << 2) - 1 = 3.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    public final Item item;
    public final boolean pooled;

    ShepherdResource(Item item, boolean pooled) {
        this.item = item;
        this.pooled = pooled;
    }
}
