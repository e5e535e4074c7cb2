// Stand-in for Minecraft's Shapes, written for this project.
package net.minecraft.world.phys.shapes;

public class Shapes {
}
