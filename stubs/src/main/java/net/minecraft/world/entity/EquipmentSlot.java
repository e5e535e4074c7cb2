// Stand-in for Minecraft's EquipmentSlot, written for this project: the two hands and the four armor
// slots, in the game's order.
package net.minecraft.world.entity;

/**
 * Slots carry no type here, while Minecraft's EquipmentSlot.Type tells hands from armor.
 */
public enum EquipmentSlot {
    MAINHAND(0, "mainhand"),
    OFFHAND(1, "offhand"),
    FEET(0, "feet"),
    LEGS(1, "legs"),
    CHEST(2, "chest"),
    HEAD(3, "head");

    private final int index;
    private final String name;

    EquipmentSlot(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /** getIndex: the index within its type (armor: feet 0 .. head 3) */
    public int m_20749_() {
        return index;
    }

    /** getName */
    public String m_20751_() {
        return name;
    }
}
