// Stand-in for Minecraft's ContainerHelper, written for this project: slot operations on a list of stacks.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    /** removeItem: splits up to amount off the stack in the slot */
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int amount) {
        // No range check: an out-of-range slot throws here, while Minecraft's gives the empty
        // stack.
        return items.get(slot).m_41620_(amount);
    }

    /** takeItem: empties the slot and returns what it held */
    public static ItemStack m_18966_(List<ItemStack> items, int slot) {
        return items.set(slot, ItemStack.f_41583_);
    }
}
