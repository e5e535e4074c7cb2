// Stand-in for Minecraft's ChestBlock, written for this project.
package net.minecraft.world.level.block;

public class ChestBlock extends Block implements EntityBlock {
}
