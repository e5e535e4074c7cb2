// Stand-in for Minecraft's NbtOps, written for this project.
package net.minecraft.nbt;

public class NbtOps {
}
