// Stand-in for Minecraft's TrapDoorBlock, written for this project.
package net.minecraft.world.level.block;

public class TrapDoorBlock extends Block {
}
