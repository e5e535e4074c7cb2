// Stand-in for Minecraft's MultiPlayerGameMode, written for this project: where the player's use of
// the held item starts. As in the game, the item is used on the client's level first, then on the
// server's.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /** useItem */
    public InteractionResult m_233721_(ServerPlayer player, ClientLevel level, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return player.f_8941_.m_6261_(player, player.m_284548_(), player.m_21120_(hand), hand);
    }
}
