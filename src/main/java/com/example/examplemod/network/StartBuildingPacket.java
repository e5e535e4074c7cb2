/*
 * Defines an empty message: nothing is written or read, decode builds a new instance every time,
 * and handling it only sets the handled flag on the context.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class StartBuildingPacket {

    public static void encode(StartBuildingPacket msg, FriendlyByteBuf buf) {
    }

    public static StartBuildingPacket decode(FriendlyByteBuf buf) {
        return new StartBuildingPacket();
    }

    public static void handle(StartBuildingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
