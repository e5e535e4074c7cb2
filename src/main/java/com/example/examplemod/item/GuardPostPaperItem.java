/*
 * Defines the guard post paper as an item with default properties and no behaviour.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class GuardPostPaperItem extends Item {
    public GuardPostPaperItem() {
        super(new Item.Properties());
    }
}
