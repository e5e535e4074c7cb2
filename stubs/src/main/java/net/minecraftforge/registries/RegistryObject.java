// Stand-in for Forge's RegistryObject, written for this project: the handle of a deferred entry,
// filled when its registry's RegisterEvent runs.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void set(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // Gives null until the entry is filled, whereas Forge's get throws NullPointerException
        // when the object is not present.
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value);
    }
}
