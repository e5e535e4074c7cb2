// Stand-in for Forge's RegisterColorHandlersEvent, written for this project: the colour handlers are
// registered into the client's tables.
package net.minecraftforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    /** Item tints, posted on the mod bus. */
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        public Item(ItemColors itemColors) {
            this.itemColors = itemColors;
        }

        public void register(ItemColor color, net.minecraft.world.item.Item... items) {
            itemColors.m_92689_(color, items);
        }
    }
}
