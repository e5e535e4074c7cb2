// Stand-in for Minecraft's IntegerProperty, written for this project.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
}
