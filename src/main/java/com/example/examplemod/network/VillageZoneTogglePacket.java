/*
 * Defines an empty message: no bytes are written or read, decode returns a new instance each time,
 * and handling it only marks the packet handled on the context.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class VillageZoneTogglePacket {

    public static void encode(VillageZoneTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static VillageZoneTogglePacket decode(FriendlyByteBuf buf) {
        return new VillageZoneTogglePacket();
    }

    public static void handle(VillageZoneTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
