/*
 * Asks the server to apply guard training and carries no bytes. On the server thread, the handler
 * takes the sender's open container menu and passes it to GuardTrainingHandler.apply, but only
 * when that menu is a GuardTrainingMenu.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.village.GuardTrainingHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: apply the guard training window the player has open. No payload: the server
 *  takes the target and the slots from the sender's open {@link GuardTrainingMenu}. */
public class TrainGuardPacket {

    public static void encode(TrainGuardPacket msg, FriendlyByteBuf buf) {
    }

    public static TrainGuardPacket decode(FriendlyByteBuf buf) {
        return new TrainGuardPacket();
    }

    public static void handle(TrainGuardPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a training window open there is nothing to apply.
            if (player == null || !(player.f_36096_ instanceof GuardTrainingMenu menu)) return;
            GuardTrainingHandler.apply(player, menu);
        });
        // Marked handled immediately; apply runs later, inside the queued work.
        ctx.get().setPacketHandled(true);
    }
}
