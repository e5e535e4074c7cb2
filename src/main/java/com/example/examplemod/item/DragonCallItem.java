/*
 * Defines the dragon call as an item with default properties and no behaviour.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class DragonCallItem extends Item {
    public DragonCallItem() {
        super(new Item.Properties());
    }
}
