// Stand-in for Minecraft's Items, written for this project.
package net.minecraft.world.item;

public class Items {
}
