// Stand-in for Minecraft's EntityDataSerializer, written for this project: names the value type of
// a synched entity field (no network form is needed in one JVM).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
