// Stand-in for Minecraft's RandomLookAroundGoal, written for this project.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
}
