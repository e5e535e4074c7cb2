// Stand-in for Minecraft's BushBlock, written for this project.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
}
