// Stand-in for Minecraft's Packet, written for this project: a message sent to one side.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
