// Stand-in for Minecraft's ItemColor, written for this project: the tint of an item's layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    /** getColor(stack, tintIndex); -1 leaves the layer untinted */
    int m_92671_(ItemStack stack, int tintIndex);
}
