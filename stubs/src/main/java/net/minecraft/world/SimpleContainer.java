// Stand-in for Minecraft's SimpleContainer, written for this project.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
