// Stand-in for Minecraft's Node, written for this project.
package net.minecraft.world.level.pathfinder;

public class Node {
}
