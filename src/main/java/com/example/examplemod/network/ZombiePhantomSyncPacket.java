/*
 * Defines a payload-free message whose encode writes nothing, whose decode builds a new instance,
 * and whose handler only marks the packet handled on the context.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ZombiePhantomSyncPacket {

    public static void encode(ZombiePhantomSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static ZombiePhantomSyncPacket decode(FriendlyByteBuf buf) {
        return new ZombiePhantomSyncPacket();
    }

    public static void handle(ZombiePhantomSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
