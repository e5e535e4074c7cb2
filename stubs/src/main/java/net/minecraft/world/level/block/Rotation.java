// Stand-in for Minecraft's Rotation, written for this project.
package net.minecraft.world.level.block;

public enum Rotation {
}
