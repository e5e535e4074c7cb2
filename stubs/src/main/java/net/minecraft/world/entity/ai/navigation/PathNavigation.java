// Stand-in for Minecraft's PathNavigation, written for this project.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
