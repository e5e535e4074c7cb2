// Stand-in for Minecraft's EntityDataAccessor, written for this project.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
