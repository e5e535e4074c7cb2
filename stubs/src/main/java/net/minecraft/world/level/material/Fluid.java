// Stand-in for Minecraft's Fluid, written for this project: a kind of fluid (empty, water, lava).
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    public Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this);
    }

    /** defaultFluidState */
    public FluidState m_76145_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
