// Stand-in for Minecraft's SavedData, written for this project.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
