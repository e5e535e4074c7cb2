// Stand-in for Minecraft's ItemColors, written for this project: the tint handlers by item.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    /** register */
    public void m_92689_(ItemColor color, Item... items) {
        for (Item item : items) colors.put(item, color);
    }

    /** getColor: the tint of the stack's layer, -1 when none */
    public int m_92676_(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.m_41720_());
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }
}
