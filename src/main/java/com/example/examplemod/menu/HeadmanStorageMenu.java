/*
 * Container menu for a headman villager's vault, built with the same slot layout by both
 * constructors. The server constructor binds the slots to a storage list and a change callback;
 * the client one supplies an empty 36-entry list and a no-op. StorageContainer adapts that list to
 * Container and runs the callback on changes. Sign slots show fixed items and hand out copies
 * through the click override. Shift-click moves stacks only between the storage grid and the
 * player inventory. Validity depends on the villager, looked up by id, being found.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Headman vault. Two zones:
 *
 * <ul>
 *   <li>Storage (36 slots, 4 rows): only accepted build materials are allowed.</li>
 *   <li>Sign panel (11 locked display slots): one sign per building kind plus the
 *       guard post paper. Nothing can be put into these slots; clicking one gives
 *       the player a fresh copy of the shown item.</li>
 * </ul>
 */
public class HeadmanStorageMenu extends AbstractContainerMenu {
    /**
     * These constants are menu slot indices and depend on the order of the m_38897_ calls in the
     * constructor. The 36 storage slots take 0 to 35 and the eleven sign slots take 36 to 46 in
     * the order added; the guard post paper is added eighth, hence 43. Player slots start at 47.
     */
    public static final int STORAGE_FIRST = 0;
    public static final int STORAGE_LAST = 35;
    public static final int SIGN_HOUSE = 36;
    public static final int SIGN_SMITHY = 37;
    public static final int SIGN_FARM = 38;
    public static final int SIGN_MASON_HOUSE = 39;
    public static final int SIGN_LEATHER_HOUSE = 40;
    public static final int SIGN_SHEPHERD_HOUSE = 41;
    public static final int SIGN_FISHER_HOUSE = 42;
    public static final int SIGN_LUMBER_HOUSE = 44;
    public static final int SIGN_GATHERER_HOUSE = 45;
    public static final int SIGN_CLERIC_HOUSE = 46;
    public static final int POST_PAPER = 43;
    /**
     * The 27 main inventory slots take 47 to 73 and the 9 hotbar slots take 74 to 82.
     */
    public static final int PLAYER_FIRST = 47;

    private final int villagerId;
    private final NonNullList<ItemStack> storage;
    /**
     * StorageContainer runs this on every write, and on removals only when something is taken out.
     */
    private final Runnable onChange;

    /** Client-side construction: backed by an empty local storage list. */
    public HeadmanStorageMenu(int containerId, Inventory playerInventory, int villagerId) {
        this(containerId, playerInventory, villagerId, NonNullList.m_122780_(36, ItemStack.f_41583_), () -> {});
    }

    /** Server-side construction: binds the menu to the given storage list; onChange runs on every modification. */
    public HeadmanStorageMenu(int containerId, Inventory playerInventory, int villagerId,
                              NonNullList<ItemStack> serverStorage, Runnable onChange) {
        super(ModMenuTypes.HEADMAN_STORAGE_MENU.get(), containerId);
        this.villagerId = villagerId;
        this.storage = serverStorage;
        this.onChange = onChange;

        // The grid maps a row and column to list index row*9+col, so row 3, column 8 uses index
        // 35; serverStorage must therefore hold at least 36 entries.
        Container vault = new StorageContainer();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(vault, row * 9 + col, 8 + col * 18, 88 + row * 18) {
                    // This filter is what limits the storage grid to accepted build materials.
                    @Override public boolean m_5857_(ItemStack stack) {
                        return VillageSavedData.isAcceptedMaterial(stack);
                    }
                });
            }
        }

        // Display-only sign slots to the right of the storage grid.
        m_38897_(new SignSlot(SIGN_HOUSE, ModItems.HOUSE_SIGN.get(), 182, 28));
        m_38897_(new SignSlot(SIGN_SMITHY, ModItems.SMITHY_SIGN.get(), 182, 54));
        m_38897_(new SignSlot(SIGN_FARM, ModItems.FARM_SIGN.get(), 200, 54));
        m_38897_(new SignSlot(SIGN_MASON_HOUSE, ModItems.MASON_HOUSE_SIGN.get(), 218, 54));
        m_38897_(new SignSlot(SIGN_LEATHER_HOUSE, ModItems.LEATHER_HOUSE_SIGN.get(), 182, 72));
        m_38897_(new SignSlot(SIGN_SHEPHERD_HOUSE, ModItems.SHEPHERD_HOUSE_SIGN.get(), 200, 72));
        m_38897_(new SignSlot(SIGN_FISHER_HOUSE, ModItems.FISHER_HOUSE_SIGN.get(), 218, 72));
        m_38897_(new SignSlot(POST_PAPER, ModItems.GUARD_POST_PAPER.get(), 182, 176));
        m_38897_(new SignSlot(SIGN_LUMBER_HOUSE, ModItems.LUMBER_HOUSE_SIGN.get(), 182, 90));
        m_38897_(new SignSlot(SIGN_GATHERER_HOUSE, ModItems.GATHERER_HOUSE_SIGN.get(), 200, 90));
        m_38897_(new SignSlot(SIGN_CLERIC_HOUSE, ModItems.CLERIC_HOUSE_SIGN.get(), 218, 90));

        // The inventory is added before the hotbar, matching the index ranges noted at
        // PLAYER_FIRST.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public int getVillagerId() {
        return villagerId;
    }

    public Villager getVillager(Player player) {
        // Looks the id up in the player's level; the result is null when no entity has that id or
        // it is not a Villager.
        return player.m_9236_().m_6815_(villagerId) instanceof Villager villager ? villager : null;
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager villager = getVillager(player);
        // True only while the villager is found, its m_6084_ is true and m_20280_ to it is below
        // 64.0.
        return villager != null && villager.m_6084_() && player.m_20280_(villager) < 64.0;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Every click on a sign slot stops in this branch and never reaches the base handling, so
        // other click types on these slots do nothing.
        if (slotId == SIGN_HOUSE || slotId == SIGN_SMITHY || slotId == SIGN_FARM
                || slotId == SIGN_MASON_HOUSE || slotId == SIGN_LEATHER_HOUSE || slotId == SIGN_SHEPHERD_HOUSE
                || slotId == SIGN_FISHER_HOUSE || slotId == SIGN_LUMBER_HOUSE
                || slotId == SIGN_GATHERER_HOUSE || slotId == SIGN_CLERIC_HOUSE || slotId == POST_PAPER) {
            // Pickup or quick-move on a sign slot gives a fresh copy on the server;
            // it is dropped at the player if the inventory is full.
            if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE)
                    && player != null && !player.m_9236_().f_46443_) {
                var item = switch (slotId) {
                    case SIGN_HOUSE -> ModItems.HOUSE_SIGN.get();
                    case SIGN_SMITHY -> ModItems.SMITHY_SIGN.get();
                    case SIGN_FARM -> ModItems.FARM_SIGN.get();
                    case SIGN_MASON_HOUSE -> ModItems.MASON_HOUSE_SIGN.get();
                    case SIGN_LEATHER_HOUSE -> ModItems.LEATHER_HOUSE_SIGN.get();
                    case SIGN_SHEPHERD_HOUSE -> ModItems.SHEPHERD_HOUSE_SIGN.get();
                    case SIGN_FISHER_HOUSE -> ModItems.FISHER_HOUSE_SIGN.get();
                    case SIGN_LUMBER_HOUSE -> ModItems.LUMBER_HOUSE_SIGN.get();
                    case SIGN_GATHERER_HOUSE -> ModItems.GATHERER_HOUSE_SIGN.get();
                    case SIGN_CLERIC_HOUSE -> ModItems.CLERIC_HOUSE_SIGN.get();
                    // The default covers POST_PAPER, the only sign-slot id not listed above.
                    default -> ModItems.GUARD_POST_PAPER.get();
                };
                ItemStack sign = new ItemStack(item);
                // Each qualifying click creates one new stack; the item displayed in the slot is
                // never handed out or changed.
                if (!player.m_150109_().m_36054_(sign)) player.m_36176_(sign, false);
            }
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = f_38839_.get(slotIndex);
        // Empty slots give an empty result at once.
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Storage stacks go to the player range (47 to the last slot) and player stacks go to the
        // 36 storage slots. Sign slots (36 to 46) fall to the final branch and give nothing.
        if (slotIndex >= STORAGE_FIRST && slotIndex <= STORAGE_LAST) {
            if (!m_38903_(stack, PLAYER_FIRST, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (slotIndex >= PLAYER_FIRST) {
            if (!m_38903_(stack, STORAGE_FIRST, STORAGE_FIRST + 36, false)) return ItemStack.f_41583_;
        } else {
            return ItemStack.f_41583_;
        }
        // The slot is cleared when the move emptied the stack; otherwise m_6654_ is called on it.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        // Uses container indices 9 to 35 in three rows of nine, placed at y 176, 194 and 212.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 176 + row * 18));
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        // The hotbar uses container indices 0 to 8 on the row at y 234.
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 234));
    }

    /**
     * Adapter over the outer menu's storage list; it holds no items of its own, so every read and
     * write goes straight to that list.
     */
    private class StorageContainer implements Container {
        /**
         * Size follows the list: 36 for the client constructor, and whatever length the server
         * passed.
         */
        @Override public int m_6643_() { return storage.size(); }
        @Override public boolean m_7983_() {
            for (ItemStack stack : storage) if (!stack.m_41619_()) return false;
            return true;
        }
        @Override public ItemStack m_8020_(int slot) { return storage.get(slot); }
        @Override public ItemStack m_7407_(int slot, int amount) {
            ItemStack removed = ContainerHelper.m_18969_(storage, slot, amount);
            if (!removed.m_41619_()) m_6596_();
            return removed;
        }
        @Override public ItemStack m_8016_(int slot) {
            ItemStack removed = ContainerHelper.m_18966_(storage, slot);
            if (!removed.m_41619_()) m_6596_();
            return removed;
        }
        @Override public void m_6836_(int slot, ItemStack stack) {
            // Writes always fire the callback, even when the stack is empty.
            storage.set(slot, stack);
            m_6596_();
        }
        @Override public void m_6596_() { onChange.run(); }
        /**
         * Returns true for every player; the villager check lives in the menu itself.
         */
        @Override public boolean m_6542_(Player player) { return true; }
        @Override public void m_6211_() { storage.clear(); m_6596_(); }
    }

    /** A locked display slot backed by its own container, never by the villager storage list. */
    private static class SignSlot extends Slot {
        /**
         * Built once per slot from the item, so each slot shows a fixed single item regardless of
         * its backing container.
         */
        private final ItemStack display;
        SignSlot(int index, Item sign, int x, int y) {
            super(new SimpleContainer(1), index, x, y);
            display = new ItemStack(sign);
        }
        @Override public ItemStack m_7993_() { return display; }
        /**
         * With placement refused, pickup refused, set ignored and removal returning empty, base
         * slot code can never move items into or out of this slot.
         */
        @Override public boolean m_5857_(ItemStack stack) { return false; }
        @Override public boolean m_8010_(Player player) { return false; }
        @Override public void m_5852_(ItemStack stack) {}
        @Override public ItemStack m_6201_(int amount) { return ItemStack.f_41583_; }
    }
}
