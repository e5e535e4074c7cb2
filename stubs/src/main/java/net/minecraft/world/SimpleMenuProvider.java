// Stand-in for Minecraft's SimpleMenuProvider, written for this project.
package net.minecraft.world;

public class SimpleMenuProvider implements MenuProvider {
}
