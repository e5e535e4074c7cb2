// Stand-in for Minecraft's StairBlock, written for this project.
package net.minecraft.world.level.block;

public class StairBlock extends Block {
}
