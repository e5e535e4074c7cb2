// Stand-in for Minecraft's PotionUtils, written for this project.
package net.minecraft.world.item.alchemy;

public class PotionUtils {
}
