/*
 * A plain item type built with default properties and no behaviour of its own.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class WardenCallItem extends Item {
    public WardenCallItem() {
        super(new Item.Properties());
    }
}
