// Stand-in for Minecraft's ClientboundLevelParticlesPacket, written for this project.
package net.minecraft.network.protocol.game;

public class ClientboundLevelParticlesPacket {
}
