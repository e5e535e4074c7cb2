// Stand-in for Minecraft's VoxelShape, written for this project: the shape of a block as a list of
// boxes in block-local coordinates (0..1), empty for no collision.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** toAabbs */
    public List<AABB> m_83299_() { return boxes; }
}
