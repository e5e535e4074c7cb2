// Stand-in for Minecraft's MenuProvider, written for this project.
package net.minecraft.world;

public interface MenuProvider {
}
