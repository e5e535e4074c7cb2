// Stand-in for Minecraft's FluidState, written for this project: the fluid in a block (source only).
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    @Override
    public String toString() {
        return "FluidState{" + type + "}";
    }
}
