// Stand-in for Minecraft's UseOnContext, written for this project.
package net.minecraft.world.item.context;

public class UseOnContext {
}
