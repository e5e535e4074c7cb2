// Stand-in for Minecraft's BlockStateProperties, written for this project.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
