// Stand-in for Minecraft's InteractionResultHolder, written for this project.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
