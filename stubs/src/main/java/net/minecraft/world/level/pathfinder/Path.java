// Stand-in for Minecraft's Path, written for this project.
package net.minecraft.world.level.pathfinder;

public class Path {
}
