// Stand-in for Minecraft's BlockItem, written for this project.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
