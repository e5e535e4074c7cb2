// Stand-in for Minecraft's HitResult, written for this project: where a look or a shot hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }
}
