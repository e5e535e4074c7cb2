// Stand-in for Minecraft's VoxelShape, written for this project.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
