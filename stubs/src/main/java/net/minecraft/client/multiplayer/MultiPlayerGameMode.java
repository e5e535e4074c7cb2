// Stand-in for Minecraft's MultiPlayerGameMode, written for this project: where the player's use of
// the held item and clicks on entities start. As in the game, the item is used on the client's level
// first, then on the server's; a click on an entity runs Forge's EntityInteract on the client, and on
// the server, where the player interacts on the entity.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    /** useItem */
    public InteractionResult m_233721_(ServerPlayer player, ClientLevel level, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        // No Forge RightClickItem event is posted here, and spectators and items on cooldown are
        // not turned away as in Minecraft's useItem.
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return player.f_8941_.m_6261_(player, player.m_284548_(), player.m_21120_(hand), hand);
    }

    /** interact: the client's own Forge event (for the client's player), then the click on the server */
    public InteractionResult m_105226_(ServerPlayer player, Entity target, InteractionHand hand) {
        LocalPlayer local = new LocalPlayer(Minecraft.m_91087_().f_91073_, player);
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(local, hand, target);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        InteractionResult server = player.m_36157_(target, hand);
        return cancelled ? event.getCancellationResult() : server;
    }
}
