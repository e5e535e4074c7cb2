// Stand-in for Minecraft's DirectionProperty, written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    public DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values));
    }
}
