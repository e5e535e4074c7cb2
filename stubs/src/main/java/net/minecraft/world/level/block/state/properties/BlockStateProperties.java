// Stand-in for Minecraft's BlockStateProperties, written for this project: the properties the
// stand-in's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final BooleanProperty OPEN = new BooleanProperty("open");
    public static final BooleanProperty OCCUPIED = new BooleanProperty("occupied");
    /**
     * This stub lists the horizontal sides as north, south, west, east, while Minecraft takes them
     * from the horizontal plane as north, east, south, west.
     */
    public static final DirectionProperty HORIZONTAL_FACING = new DirectionProperty("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final DirectionProperty FACING = new DirectionProperty("facing", Direction.values());
    public static final EnumProperty<Direction.Axis> AXIS = new EnumProperty<>("axis", Direction.Axis.class);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new EnumProperty<>("half", DoubleBlockHalf.class);
    public static final EnumProperty<Half> HALF = new EnumProperty<>("half", Half.class);
    public static final EnumProperty<BedPart> BED_PART = new EnumProperty<>("part", BedPart.class);
    public static final EnumProperty<ChestType> CHEST_TYPE = new EnumProperty<>("type", ChestType.class);
    public static final EnumProperty<BellAttachType> BELL_ATTACHMENT = new EnumProperty<>("attachment", BellAttachType.class);
    public static final IntegerProperty AGE_7 = new IntegerProperty("age", 0, 7);
}
