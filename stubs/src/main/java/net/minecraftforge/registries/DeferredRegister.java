// Stand-in for Forge's DeferredRegister, written for this project: collects a mod's entries and
// creates them in its registry when the RegisterEvent of that registry is posted on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final MappedRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(MappedRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(BuiltInRegistries.byKey(registry.getRegistryKey()), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(BuiltInRegistries.byKey(key), modid);
    }

    /**
     * Takes a duplicate name, or a call made after this register's RegisterEvent has run, without
     * any check, whereas Forge's DeferredRegister throws IllegalArgumentException for a duplicate
     * name and IllegalStateException for a late call.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    public void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            fill(e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void fill(RegistryObject<I> obj, Supplier<? extends T> sup) {
        I value = (I) sup.get();
        registry.register(obj.getId(), value);
        obj.set(value);
    }

    /**
     * Builds a new list on each call, so entries added afterwards are not in a list already
     * returned; Forge returns one unmodifiable live view of its entries.
     */
    public Collection<RegistryObject<T>> getEntries() {
        List<RegistryObject<T>> list = new ArrayList<>();
        for (RegistryObject<? extends T> o : entries.keySet()) {
            @SuppressWarnings("unchecked")
            RegistryObject<T> t = (RegistryObject<T>) o;
            list.add(t);
        }
        return list;
    }
}
