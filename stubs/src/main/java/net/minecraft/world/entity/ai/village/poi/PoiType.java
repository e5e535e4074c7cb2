// Stand-in for Minecraft's PoiType, written for this project.
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
