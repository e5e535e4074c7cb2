// Stand-in for Minecraft's Potions, written for this project.
package net.minecraft.world.item.alchemy;

public class Potions {
}
