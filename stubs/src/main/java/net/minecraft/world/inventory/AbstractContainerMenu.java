// Stand-in for Minecraft's AbstractContainerMenu, written for this project: a menu's slots and the
// stack the player carries on the cursor, with the slot clicks the screens send (pick up / place /
// swap with the carried stack, shift-click quick move, dropping outside the window) and stack
// merging.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return f_38839_.get(index);
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: the shift-click on a slot; returns what was moved, or EMPTY */
    public abstract ItemStack m_7648_(Player player, int index);

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    /** removed: the carried stack goes back to the player's inventory, or is dropped */
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    /** clearContainer: what the container holds goes back to the player, or is dropped when it does not fit */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    /**
     * clicked: a negative slot id is a click outside the window, which drops what is carried. Button
     * 0 takes or puts the whole stack, another button one item (or takes half of the slot's stack).
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Any negative id drops here, where Minecraft drops only for -999 and ignores other
        // negative ids.
        if (slotId < 0) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried.m_41620_(carried.m_41613_()) : carried.m_41620_(1), true);
        } else if (clickType == ClickType.QUICK_MOVE) {
            // quickMoveStack runs once here, where Minecraft repeats it while it returns a
            // non-empty stack of the item still in the slot.
            if (f_38839_.get(slotId).m_8010_(player)) m_7648_(player, slotId);
        } else {
            pickup(f_38839_.get(slotId), button == 0, player);
        }
    }

    private void pickup(Slot slot, boolean whole, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.m_150659_(carried, whole ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int count = whole ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.m_150641_(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.m_150659_(carried, whole ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack placed = carried;
                    carried = inSlot;
                    slot.m_5852_(placed);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                slot.m_150641_(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player).ifPresent(taken -> {
                    carried.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    /**
     * moveItemStackTo: moves the stack into the slots start (inclusive) to end (exclusive), from the
     * end when reverse; first onto stacks of the same item, then into the first empty slot that
     * accepts it. True when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack in = slot.m_7993_();
                if (in.m_41619_() || !ItemStack.m_150942_(stack, in)) continue;
                int total = in.m_41613_() + stack.m_41613_();
                int max = Math.min(slot.m_6641_(), stack.m_41741_());
                if (total <= max) {
                    stack.m_41764_(0);
                    in.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (in.m_41613_() < max) {
                    stack.m_41774_(max - in.m_41613_());
                    in.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
