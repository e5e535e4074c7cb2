/*
 * Defines the guardian call as an item with default properties and nothing else.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class GuardianCallItem extends Item {
    public GuardianCallItem() {
        super(new Item.Properties());
    }
}
