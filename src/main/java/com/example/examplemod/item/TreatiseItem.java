/*
 * Defines the treatise item and a test by item class that the guard training window's book slot
 * uses to accept it.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The treatise: put in the book slot of a guard's training window by the village's voevoda, it
 * gives the village up (see GuardTrainingHandler).
 */
public class TreatiseItem extends Item {
    public TreatiseItem() {
        super(new Item.Properties().m_41487_(1));
    }

    public static boolean isTreatise(ItemStack stack) {
        // Matches on the stack's item class, so a subclass of TreatiseItem would count as a
        // treatise too.
        return stack.m_41720_() instanceof TreatiseItem;
    }
}
