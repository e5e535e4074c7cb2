// Stand-in for Minecraft's EntityDataSerializers, written for this project.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
