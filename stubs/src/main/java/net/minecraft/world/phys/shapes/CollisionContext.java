// Stand-in for Minecraft's CollisionContext, written for this project: who a shape is asked for.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
