// Stand-in for Minecraft's BlockPathTypes, written for this project: kinds of cells for path-finding,
// with their default malus (a negative malus makes the cell impassable).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WALKABLE, WATER, WATER_BORDER;

    /** getMalus: by default every kind can be walked (0) */
    public float m_77124_() {
        // Every kind gives 0 here; in Minecraft, WATER and WATER_BORDER carry a malus of 8.
        return 0.0F;
    }
}
