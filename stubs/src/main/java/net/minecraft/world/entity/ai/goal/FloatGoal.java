// Stand-in for Minecraft's FloatGoal, written for this project.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal extends Goal {
}
