// Stand-in for Minecraft's FenceGateBlock, written for this project.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
}
