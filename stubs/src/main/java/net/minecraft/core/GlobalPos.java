// Stand-in for Minecraft's GlobalPos, written for this project.
package net.minecraft.core;

public class GlobalPos {
}
