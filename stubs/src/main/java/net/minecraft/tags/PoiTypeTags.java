// Stand-in for Minecraft's PoiTypeTags, written for this project.
package net.minecraft.tags;

public class PoiTypeTags {
}
