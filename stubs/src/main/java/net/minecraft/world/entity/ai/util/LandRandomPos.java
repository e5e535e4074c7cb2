// Stand-in for Minecraft's LandRandomPos, written for this project.
package net.minecraft.world.entity.ai.util;

public class LandRandomPos {
}
