// Stand-in for Minecraft's BlockTags, written for this project.
package net.minecraft.tags;

public class BlockTags {
}
