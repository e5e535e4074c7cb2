// Stand-in for Minecraft's CropBlock, written for this project.
package net.minecraft.world.level.block;

public class CropBlock extends BushBlock {
}
