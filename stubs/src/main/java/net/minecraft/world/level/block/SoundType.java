// Stand-in for Minecraft's SoundType, written for this project.
package net.minecraft.world.level.block;

public class SoundType {
}
