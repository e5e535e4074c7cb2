// Stand-in for Minecraft's PoiTypes, written for this project.
package net.minecraft.world.entity.ai.village.poi;

public class PoiTypes {
}
