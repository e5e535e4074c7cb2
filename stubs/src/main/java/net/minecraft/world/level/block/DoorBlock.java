// Stand-in for Minecraft's DoorBlock, written for this project.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
}
