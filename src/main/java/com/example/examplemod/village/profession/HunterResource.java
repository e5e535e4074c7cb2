/*
 * Lists five hunter resources, four meats and leather by their names, each holding its item, with
 * a mask of all of them.
 */
package com.example.examplemod.village.profession;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum HunterResource {

    BEEF(Items.f_42579_),
    PORKCHOP(Items.f_42485_),
    MUTTON(Items.f_42658_),
    CHICKEN(Items.f_42581_),
    LEATHER(Items.f_42454_);

    public static final HunterResource[] VALUES = values();
    /**
     * Five constants give (1 << 5) - 1 = 31, binary 11111.
     */
    public static final int ALL_MASK = (1 << VALUES.length) - 1;

    public final Item item;

    HunterResource(Item item) {
        this.item = item;
    }
}
