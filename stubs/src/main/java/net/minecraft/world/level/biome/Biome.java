// Stand-in for Minecraft's Biome, written for this project: a biome is known by its registry id and
// its tags; it holds nothing else.
package net.minecraft.world.level.biome;

public class Biome {
}
