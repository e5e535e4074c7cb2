// Stand-in for Minecraft's BarrelBlock, written for this project.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block implements EntityBlock {
}
