// Stand-in for Minecraft's BellBlock, written for this project.
package net.minecraft.world.level.block;

public class BellBlock extends Block implements EntityBlock {
}
