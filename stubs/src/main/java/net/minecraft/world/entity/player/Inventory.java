// Stand-in for Minecraft's Inventory, written for this project: a player's 36 main slots (0-8 the
// hotbar), 4 armor slots (36 feet .. 39 head), the offhand (40) and the selected hotbar slot, with
// the game's adding of stacks (onto matching stacks first, then into empty slots).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** add: moves as much of the stack as fits into the inventory; true when all of it went in */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Matching stacks are filled in slot order from 0, and the offhand is never filled;
        // Minecraft's Inventory tries the selected slot and the offhand first.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int move = Math.min(stack.m_41613_(), Math.min(slot.m_41741_(), m_6893_()) - slot.m_41613_());
                if (move > 0) {
                    slot.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
                ItemStack put = stack.m_41777_();
                put.m_41764_(move);
                f_35974_.set(i, put);
                stack.m_41774_(move);
            }
        }
        return stack.m_41619_();
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = compartment(i);
        return list == null ? ItemStack.f_41583_ : list.get(i[0]);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        int[] i = {slot};
        NonNullList<ItemStack> list = compartment(i);
        return list == null ? ItemStack.f_41583_ : ContainerHelper.m_18969_(list, i[0], amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = compartment(i);
        if (list == null) return ItemStack.f_41583_;
        ItemStack old = list.get(i[0]);
        list.set(i[0], ItemStack.f_41583_);
        return old;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> list = compartment(i);
        if (list != null) list.set(i[0], stack);
    }

    /**
     * Does nothing in this stub; Minecraft's Inventory counts the change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        // Only the owning player passes here; Minecraft accepts any player who is not removed and
        // is within 8 blocks of the owner.
        return player == f_35978_ && f_35978_.m_6084_();
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.f_41583_);
    }

    /** save: every non-empty slot as a tag with its slot number ("Slot", numbered as getItem numbers them) */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            // Armor and offhand are numbered 36 to 40 here; Minecraft's save writes them as 100 to
            // 103 and 150, so the two formats disagree on those slots.
            tag.m_128405_("Slot", i);
            m_8020_(i).m_41739_(tag);
            list.add(tag);
        }
        return list;
    }

    /** load */
    public void m_36035_(ListTag list) {
        m_6211_();
        for (int n = 0; n < list.size(); n++) {
            CompoundTag tag = list.m_128728_(n);
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }
}
