// Stand-in for Minecraft's ServerGamePacketListenerImpl, written for this project: a player's
// connection, which keeps the packets the server sent to that player's client, in order.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        // Only recorded; Minecraft's send writes the packet to the network connection.
        sent.add(packet);
    }

    /** Every packet sent to the player so far, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return sent;
    }
}
