// Stand-in for Forge's BonemealEvent, written for this project: posted when a player applies bone
// meal to a block, before the growth; cancelling it stops the use.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class BonemealEvent extends PlayerEvent {
    private final ItemStack stack;

    public BonemealEvent(Player player, ItemStack stack) {
        super(player);
        this.stack = stack;
    }

    /** The bone meal stack itself (the one in the player's hand). */
    public ItemStack getStack() {
        return stack;
    }
}
