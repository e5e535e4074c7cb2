// Stand-in for Minecraft's BlockPathTypes, written for this project.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
}
