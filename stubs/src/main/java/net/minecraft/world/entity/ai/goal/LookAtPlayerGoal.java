// Stand-in for Minecraft's LookAtPlayerGoal, written for this project.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
}
