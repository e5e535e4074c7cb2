/*
 * A fieldless message that encodes to nothing, decodes to a new instance and does nothing when
 * handled.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class EnderZombieSyncPacket {

    public static void encode(EnderZombieSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static EnderZombieSyncPacket decode(FriendlyByteBuf buf) {
        return new EnderZombieSyncPacket();
    }

    /**
     * Sets the handled flag only; no work reaches the game thread.
     */
    public static void handle(EnderZombieSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
