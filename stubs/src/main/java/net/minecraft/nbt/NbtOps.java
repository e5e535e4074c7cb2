// Stand-in for Minecraft's NbtOps, written for this project: names the NBT form when a value is
// stored as a tag (DataFixerUpper's DynamicOps is not modelled).
package net.minecraft.nbt;

public final class NbtOps {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {}
}
