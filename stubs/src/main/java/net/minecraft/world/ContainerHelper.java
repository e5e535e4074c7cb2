// Stand-in for Minecraft's ContainerHelper, written for this project.
package net.minecraft.world;

public class ContainerHelper {
}
