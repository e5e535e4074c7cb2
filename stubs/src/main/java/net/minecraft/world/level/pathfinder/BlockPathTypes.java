// Stand-in for Minecraft's BlockPathTypes, written for this project: kinds of cells for path-finding,
// with their default malus (a negative malus makes the cell impassable).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED(-1.0F), OPEN(0.0F), WALKABLE(0.0F), WATER(8.0F), WATER_BORDER(8.0F);

    private final float malus;

    BlockPathTypes(float malus) {
        this.malus = malus;
    }

    /** getMalus */
    public float m_77124_() {
        return malus;
    }
}
