// Stand-in for Minecraft's Containers, written for this project.
package net.minecraft.world;

public class Containers {
}
