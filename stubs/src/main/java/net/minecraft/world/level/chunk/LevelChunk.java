// Stand-in for Minecraft's LevelChunk, written for this project.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
