// Stand-in for Minecraft's LevelChunkSection, written for this project.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
