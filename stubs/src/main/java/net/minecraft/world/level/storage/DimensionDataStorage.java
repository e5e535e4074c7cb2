// Stand-in for Minecraft's DimensionDataStorage, written for this project.
package net.minecraft.world.level.storage;

public class DimensionDataStorage {
}
