// Stand-in for Forge's Capability, written for this project: the token that names a kind of data
// that providers (entities) can carry; CapabilityManager hands out one per type.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
