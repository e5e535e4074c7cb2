// Stand-in for Minecraft's BooleanProperty, written for this project.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
}
