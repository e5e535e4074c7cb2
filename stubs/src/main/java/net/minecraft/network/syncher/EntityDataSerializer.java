// Stand-in for Minecraft's EntityDataSerializer, written for this project.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
