// Stand-in for Minecraft's BiomeTags, written for this project.
package net.minecraft.tags;

public class BiomeTags {
}
