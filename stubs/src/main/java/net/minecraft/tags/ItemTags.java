// Stand-in for Minecraft's ItemTags, written for this project.
package net.minecraft.tags;

public class ItemTags {
}
