/*
 * Defines the guide book as an item that takes its properties from the caller and adds nothing.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;

public class GuideBookItem extends Item {
    public GuideBookItem(Item.Properties properties) {
        super(properties);
    }
}
