/*
 * Defines the lich call as an item with default properties and no behaviour.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class LichCallItem extends Item {
    public LichCallItem() {
        super(new Item.Properties());
    }
}
