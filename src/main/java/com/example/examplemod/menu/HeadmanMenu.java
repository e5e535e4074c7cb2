/*
 * Builds the quest offer: one banner slot and three lamp slots over a private four-slot container,
 * followed by the player's inventory. It also carries values fixed when the window opened: the
 * headman's entity id, whether the player was voevoda then, and the number of lamps asked for. The
 * window stays usable only while the headman resolves by id, is alive and is near. Closing returns
 * whatever is still in the offer.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The headman's quest window. Menu slot 0 takes the ominous banner, slots 1-3 the sacred lamps;
 * 4-30 are the player inventory and 31-39 the hotbar. HeadmanQuestPacket checks and consumes the
 * offer; whatever is left goes back to the player when the window closes.
 */
public class HeadmanMenu extends AbstractContainerMenu {
    public static final int QUEST_SLOTS = 4;

    /**
     * Backs only the four quest slots; the player slots wrap the player's Inventory directly.
     */
    private final SimpleContainer offer = new SimpleContainer(QUEST_SLOTS);
    private final int villagerId;
    private final boolean voevoda;
    private final int requiredLamps;

    public HeadmanMenu(int windowId, Inventory inv, int villagerId, boolean voevoda, int requiredLamps) {
        super(ModMenuTypes.HEADMAN_MENU.get(), windowId);
        this.villagerId = villagerId;
        this.voevoda = voevoda;
        this.requiredLamps = requiredLamps;

        // The banner slot sits at x 26; the lamp slots follow on the same row at y 35.
        this.m_38897_(new Slot(offer, 0, 26, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isOminousBanner(stack);
            }
        });
        for (int i = 1; i < QUEST_SLOTS; i++) {
            // Lamp slot x is 62 + (i - 1) * 18, giving 62, 80 and 98 for container slots 1, 2 and
            // 3.
            this.m_38897_(new Slot(offer, i, 62 + (i - 1) * 18, 35) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Any stack of the sacred lamp item is accepted in any of the three lamp
                    // slots.
                    return stack.m_150930_(ModItems.SACRED_LAMP_ITEM.get());
                }
            });
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player rows start at y 84, 10 pixels higher than in GuardTrainingMenu. Inventory
                // indices 9-35 become menu slots 4-30.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    /** The raid captain's banner (an ominous banner), compared by item and tag. */
    public static boolean isOminousBanner(ItemStack stack) {
        // The empty check comes first, so an empty stack never matches. The reference banner is
        // built anew from Raid.m_37779_ on each call.
        return !stack.m_41619_() && ItemStack.m_150942_(stack, Raid.m_37779_());
    }

    public int getVillagerId() {
        return villagerId;
    }

    /** Whether the player was already voevoda of this village when the window opened. */
    public boolean isVoevoda() {
        return voevoda;
    }

    /** Lamps the quest asks for: one per building cluster plus the bell lamp. */
    public int getRequiredLamps() {
        return requiredLamps;
    }

    /** The headman, or null when the id no longer names a villager. */
    public Villager getVillager(Player player) {
        // The id is resolved on every call, so a removed or replaced entity gives null here.
        return player.m_9236_().m_6815_(villagerId) instanceof Villager villager ? villager : null;
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager villager = getVillager(player);
        // False when the headman is missing, fails m_6084_, or is at m_20280_ 64.0 or more from
        // the player.
        return villager != null && villager.m_6084_() && player.m_20280_(villager) < 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The banner and lamps not used by the quest go back to the player, or drop when they do
        // not fit.
        if (!player.m_9236_().f_46443_) m_150411_(player, offer);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click sends a banner to slot 0 and lamps to the first lamp slot with room. Items
        // no quest slot accepts cannot move and stay where they are.
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack raw = slot.m_7993_();
        ItemStack copy = raw.m_41777_();
        // Quest-slot items go back to the player slots; player items go into the quest slots.
        if (index < QUEST_SLOTS) {
            if (!this.m_38903_(raw, QUEST_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(raw, 0, QUEST_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        // Returns the pre-move copy; an emptied source slot is cleared, otherwise it is only
        // marked changed.
        if (raw.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
