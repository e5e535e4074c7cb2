// Stand-in for Minecraft's DimensionDataStorage, written for this project: the saved data of a level
// by name. save() writes every loaded SavedData to a tag (kept in memory, as the game keeps it in a
// file); unload() drops the loaded objects, so the next computeIfAbsent or get loads them back from
// those tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent: the loaded data, else the saved one loaded, else a new one */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data != null) return data;
        T created = factory.get();
        m_164855_(name, created);
        return created;
    }

    /** get: the loaded data, else the saved one loaded, else null */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = loaded.get(name);
        if (data == null && saved.containsKey(name)) {
            data = loader.apply(saved.get(name).m_128469_("data").m_6426_());
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** set */
    public void m_164855_(String name, SavedData data) {
        loaded.put(name, data);
    }

    /** save: every loaded data that changed is written to its tag */
    public void save() {
        for (Map.Entry<String, SavedData> e : loaded.entrySet()) {
            // A data that was never saved is written even when it is not dirty, unlike Minecraft,
            // which writes only dirty data.
            if (!e.getValue().m_77764_() && saved.containsKey(e.getKey())) continue;
            CompoundTag file = new CompoundTag();
            // The file tag holds only the data entry here; Minecraft also adds a DataVersion entry
            // next to it.
            file.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            saved.put(e.getKey(), file);
            e.getValue().m_77760_(false);
        }
    }

    /** Saves, then forgets the loaded objects (as a restart would). */
    public void unload() {
        save();
        loaded.clear();
    }

    /** The saved tag of a data, as it would be in its file, or null. */
    public CompoundTag getSavedTag(String name) {
        return saved.get(name);
    }
}
