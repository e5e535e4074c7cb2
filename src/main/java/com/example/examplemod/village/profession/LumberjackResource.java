/*
 * Lists nine lumberjack resources, eight wood types and a stick, each holding its item; the stick
 * flag is true only for STICK.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum LumberjackResource {

    OAK(Items.f_41837_),
    SPRUCE(Items.f_41838_),
    BIRCH(Items.f_41839_),
    JUNGLE(Items.f_41840_),
    ACACIA(Items.f_41841_),
    DARK_OAK(Items.f_41842_),
    MANGROVE(Items.f_220179_),
    CHERRY(Items.f_271090_),
    STICK(Items.f_42398_, true);

    public static final LumberjackResource[] VALUES = values();
    /**
     * Nine constants give (1 << 9) - 1 = 511.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    public final Item item;
    public final boolean stick;

    /**
     * Every constant except STICK goes through here, so stick stays false for them.
     */
    LumberjackResource(Item item) {
        this(item, false);
    }

    LumberjackResource(Item item, boolean stick) {
        this.item = item;
        this.stick = stick;
    }
}
