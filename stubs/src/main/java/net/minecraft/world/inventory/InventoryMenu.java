// Stand-in for Minecraft's InventoryMenu, written for this project: the player's own inventory
// window, the open menu when no other is. Slots 0-3 armor head to feet, 4-30 the main inventory,
// 31-39 the hotbar, 40 the offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        // There are no crafting result or grid slots, so each index is 5 lower than in Minecraft's
        // menu (armor 5-8 and offhand 45 there).
        super(null, 0);
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipmentSlot = ARMOR[i];
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Only an ArmorItem for this slot fits, where Minecraft admits anything
                    // equippable there, such as heads and elytra.
                    return stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == equipmentSlot;
                }

                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** quickMoveStack: main inventory to hotbar, hotbar to main inventory, the rest to either */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved = index >= 4 && index < 31 ? m_38903_(stack, 31, 40, false)
                : index >= 31 && index < 40 ? m_38903_(stack, 4, 31, false)
                : m_38903_(stack, 4, 40, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
