// Stand-in for Minecraft's BedBlock, written for this project.
package net.minecraft.world.level.block;

public class BedBlock extends Block implements EntityBlock {
}
