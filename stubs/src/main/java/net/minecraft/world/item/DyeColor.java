// Stand-in for Minecraft's DyeColor, written for this project.
package net.minecraft.world.item;

public enum DyeColor {
}
