// Stand-in for Minecraft's Slot, written for this project.
package net.minecraft.world.inventory;

public class Slot {
}
