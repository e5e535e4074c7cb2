/*
 * Builds seven training slots over a private container, followed by the player's 36 inventory
 * slots, and remembers the trained entity by id and kind. Callers read and write the training
 * slots through getSlotItem and setSlotItem. Once markApplied sets the applied flag, the validity
 * check fails and the window is done. The target is resolved by id on every check, so a removed
 * entity also ends the window. When the window closes, leftovers in the container are returned.
 */
package com.example.examplemod.menu;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.item.TreatiseItem;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Guard training window, opened by a voevoda on a recruit villager or on a guard. Menu slots 0-3
 * take armor for head, chest, legs and feet, 4 the main hand, 5 the off hand, 6 one guard book or
 * the treatise; 7-33 are the player inventory and 34-42 the hotbar. GuardTrainingHandler applies
 * and empties the slots; whatever is left goes back to the player when the window closes.
 */
public class GuardTrainingMenu extends AbstractContainerMenu {
    /**
     * Menu indices below this value are training slots; quick-move and the slot layout both rely
     * on this split.
     */
    public static final int TRAINING_SLOTS = 7;
    public static final int BOOK_SLOT = 6;
    /**
     * Order matches menu slots 0-3, so slot i accepts only armor whose m_40402_ equals
     * ARMOR_SLOTS[i].
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Backs only the training slots; the player slots wrap the player's Inventory directly.
     */
    private final SimpleContainer slots = new SimpleContainer(TRAINING_SLOTS);
    private final int targetEntityId;
    /**
     * Chooses which type getTarget accepts for the id: Villager when true, VillageGuardEntity when
     * false.
     */
    private final boolean targetIsVillager;
    /** Set once a recruit or a retraining went through; the window is then done. */
    private boolean applied;

    public GuardTrainingMenu(int windowId, Inventory inv, int targetEntityId, boolean targetIsVillager) {
        super(ModMenuTypes.GUARD_TRAINING_MENU.get(), windowId);
        this.targetEntityId = targetEntityId;
        this.targetIsVillager = targetIsVillager;

        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            EquipmentSlot armorSlot = ARMOR_SLOTS[i];
            // Each armor slot sits 18 pixels below the previous one, starting at y 18, so head is
            // at 18 and feet at 72.
            this.m_38897_(new Slot(slots, i, 8, 18 + i * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Non-armor items, and armor made for another body part, are refused.
                    return stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == armorSlot;
                }
            });
        }
        // Both hand slots accept any item.
        this.m_38897_(new Slot(slots, 4, 44, 36));
        this.m_38897_(new Slot(slots, 5, 44, 54));
        this.m_38897_(new Slot(slots, BOOK_SLOT, 134, 36) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return GuardBookItem.isGuardBook(stack) || TreatiseItem.isTreatise(stack);
            }

            @Override
            public int m_6641_() {
                // Returns 1 so the slot holds a single book, as the layout requires.
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main rows are inventory indices 9-35. Row r, column c is inventory index 9 + r*9
                // + c and menu slot 7 + r*9 + c, so row 0, column 0 is inventory 9 at menu slot 7.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 94 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar inventory indices 0-8 are added last, as menu slots 34-42.
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 152));
        }
    }

    public int getTargetEntityId() {
        return targetEntityId;
    }

    public boolean isTargetVillager() {
        return targetIsVillager;
    }

    /** The villager (recruit) or the guard this window trains, or null when it is gone. */
    public LivingEntity getTarget(Player player) {
        // Looked up again on every call; a null lookup fails both instanceof tests and yields
        // null.
        Entity e = player.m_9236_().m_6815_(targetEntityId);
        if (targetIsVillager) return e instanceof Villager v ? v : null;
        return e instanceof VillageGuardEntity g ? g : null;
    }

    public ItemStack getSlotItem(int slot) {
        return slots.m_8020_(slot);
    }

    /**
     * The index is a container index 0-6, which equals the menu slot index for training slots.
     */
    public void setSlotItem(int slot, ItemStack stack) {
        slots.m_6836_(slot, stack);
    }

    public void markApplied() {
        this.applied = true;
    }

    @Override
    public boolean m_6875_(Player player) {
        LivingEntity target = getTarget(player);
        // False once applied, or when the target is gone, fails m_6084_, or is at m_20280_ 64.0 or
        // more from the player.
        return !applied && target != null && target.m_6084_() && player.m_20280_(target) < 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Items still in the training slots go back to the player, or drop when they do not fit.
        if (!player.m_9236_().f_46443_) m_150411_(player, slots);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns a copy of the stack as it was before the move, or the empty stack when nothing
        // could move.
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack raw = slot.m_7993_();
        ItemStack copy = raw.m_41777_();
        // Training slots go to the player slots; player stacks go to the first training slot
        // that accepts them.
        if (index < TRAINING_SLOTS) {
            if (!this.m_38903_(raw, TRAINING_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(raw, 0, TRAINING_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        // A slot that has been emptied is set to the empty stack; otherwise the slot is only
        // marked changed.
        if (raw.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
