// Stand-in for Minecraft's SynchedEntityData, written for this project: an entity's synched fields
// by id. Each defined field gets the next free id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;

    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
    }

    /** defineId */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // One counter is shared by every class here. Minecraft numbers each entity class's fields
        // on from those of its superclass.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        values.put(key.m_135015_(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) values.get(key.m_135015_());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        values.put(key.m_135015_(), value);
    }
}
