// Stand-in for Minecraft's SimpleContainer, written for this project: a container of a fixed size,
// saved as the game saves it (a list of the stacks it holds, not of its slots).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) m_6596_();
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // The stack is stored as given, while Minecraft's setItem also cuts a stack that is larger
        // than the container's maximum stack size down to that size.
        items.set(slot, stack);
        m_6596_();
    }

    /** addItem: merges into stacks of the same item, then empty slots; returns what did not fit */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
                ItemStack in = items.get(i);
                if (pass == 0 ? ItemStack.m_150942_(in, rest) && !in.m_41619_() : in.m_41619_()) {
                    int max = Math.min(m_6893_(), rest.m_41741_());
                    int moved = Math.min(rest.m_41613_(), max - in.m_41613_());
                    if (moved <= 0) continue;
                    if (in.m_41619_()) items.set(i, rest.m_41620_(moved));
                    else { in.m_41769_(moved); rest.m_41774_(moved); }
                    m_6596_();
                }
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** fromTag: empties the container, then adds the saved stacks */
    public void m_7797_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) m_19173_(stack);
        }
    }

    /** createTag: the stacks held, in slot order */
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.m_41619_()) list.add(stack.m_41739_(new CompoundTag()));
        return list;
    }

    /**
     * This is empty here, so nothing is told of changes, while Minecraft's setChanged tells the
     * container's listeners.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }
}
