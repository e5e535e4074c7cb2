/*
 * Defines an empty message: encode adds no bytes, decode always returns a new instance, and handle
 * does nothing beyond marking the packet handled.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ZombieWardenSyncPacket {

    public static void encode(ZombieWardenSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static ZombieWardenSyncPacket decode(FriendlyByteBuf buf) {
        return new ZombieWardenSyncPacket();
    }

    public static void handle(ZombieWardenSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
