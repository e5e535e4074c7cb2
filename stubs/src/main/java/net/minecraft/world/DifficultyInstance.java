// Stand-in for Minecraft's DifficultyInstance, written for this project: the local difficulty at a
// place, as the level hands it to spawning code; the stand-in's mobs read nothing from it.
package net.minecraft.world;

/**
 * Empty here, while Minecraft's class holds the local difficulty and its special multiplier.
 */
public class DifficultyInstance {
}
