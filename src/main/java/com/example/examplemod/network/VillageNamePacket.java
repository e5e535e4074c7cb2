/*
 * Defines a message without a payload; encode is empty, decode always makes a new instance, and
 * the handler only sets the handled flag, so nothing changes.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class VillageNamePacket {

    public static void encode(VillageNamePacket msg, FriendlyByteBuf buf) {
    }

    public static VillageNamePacket decode(FriendlyByteBuf buf) {
        return new VillageNamePacket();
    }

    public static void handle(VillageNamePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
