// Stand-in for Minecraft's ItemStack, written for this project.
package net.minecraft.world.item;

public class ItemStack {
}
