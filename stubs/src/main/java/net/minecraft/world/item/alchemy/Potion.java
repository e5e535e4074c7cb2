// Stand-in for Minecraft's Potion, written for this project.
package net.minecraft.world.item.alchemy;

public class Potion {
}
