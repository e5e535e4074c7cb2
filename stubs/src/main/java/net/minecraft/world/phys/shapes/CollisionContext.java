// Stand-in for Minecraft's CollisionContext, written for this project.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
