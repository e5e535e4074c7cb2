// Stand-in for Minecraft's MappedRegistry (and Forge's registry behind IForgeRegistry), written for
// this project: entries by id in registration order, and tag membership read from the tag files
// "data/<namespace>/tags/<folder>/<path>.json" of the class path.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String tagFolder;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String tagFolder) {
        this.key = key;
        this.tagFolder = tagFolder;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Writes are always accepted here, unlike Minecraft, whose registries throw once they are
        // frozen.
        byId.put(id, value);
        byValue.put(value, id);
        tags.clear();
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Stream<T> m_123024_() {
        return byId.values().stream();
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        return new Holder.Reference<>(this, value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    // IForgeRegistry

    @Override
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public Optional<Holder<T>> getHolder(ResourceLocation id) {
        return m_7804_(id) ? Optional.of(m_263177_(m_7745_(id))) : Optional.empty();
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return m_7804_(id);
    }

    @Override
    public Collection<T> getValues() {
        return byId.values();
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return byId.keySet();
    }

    @Override
    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return key;
    }

    // Tags

    @Override
    public boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = byValue.get(value);
        return id != null && members(tag).contains(id);
    }

    private Set<ResourceLocation> members(TagKey<T> tag) {
        Set<ResourceLocation> found = tags.get(tag);
        if (found == null) {
            found = new HashSet<>();
            tags.put(tag, found);
            collect(tag.f_203868_(), found);
        }
        return found;
    }

    /** The ids listed in every tag file of that name; each file adds its "values". */
    private void collect(ResourceLocation tagId, Set<ResourceLocation> into) {
        String file = "data/" + tagId.m_135827_() + "/tags/" + tagFolder + "/" + tagId.m_135815_() + ".json";
        try {
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(r).getAsJsonObject();
                    // Each entry is read as a plain id, unlike Minecraft's tag loader: a "#"
                    // reference to another tag is not expanded, an object entry with "id" and
                    // "required" is not handled, and "replace" is ignored, so the values of all
                    // files of that name are merged.
                    for (JsonElement e : json.getAsJsonArray("values")) into.add(new ResourceLocation(e.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
    }
}
