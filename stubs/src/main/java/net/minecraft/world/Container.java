// Stand-in for Minecraft's Container, written for this project.
package net.minecraft.world;

public interface Container {
}
