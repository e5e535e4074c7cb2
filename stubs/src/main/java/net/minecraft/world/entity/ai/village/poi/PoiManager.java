// Stand-in for Minecraft's PoiManager, written for this project.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
}
