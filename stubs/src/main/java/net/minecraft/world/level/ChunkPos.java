// Stand-in for Minecraft's ChunkPos, written for this project: the position of a 16 x 16 column.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }
}
