// Stand-in for Minecraft's Brain, written for this project: only a villager's memories, by kind (no
// behaviours run); the positional ones are saved to and loaded from a tag.
package net.minecraft.world.entity.ai;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new LinkedHashMap<>();

    /** getMemory */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        // An unknown kind gives empty in this stub, where Minecraft throws for a memory not
        // registered with the brain.
        return Optional.ofNullable((U) memories.get(type));
    }

    /** setMemory: a null value erases it */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    /** eraseMemory */
    public <U> void m_21936_(MemoryModuleType<U> type) {
        memories.remove(type);
    }

    /** hasMemoryValue */
    public boolean m_21874_(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    /** The saved memories (positions) as a tag. */
    public CompoundTag save() {
        // Only position memories are written; Minecraft encodes every saved memory through its
        // codec, with expiry.
        CompoundTag tag = new CompoundTag();
        memories.forEach((type, value) -> {
            if (type.isSaved() && value instanceof GlobalPos pos) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("dimension", pos.m_122640_().m_135782_().toString());
                t.m_128356_("pos", pos.m_122646_().m_121878_());
                tag.m_128365_(type.name(), t);
            }
        });
        return tag;
    }

    /** Loads the memories saved by save(). */
    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        for (String key : tag.m_128431_()) {
            MemoryModuleType<?> type = MemoryModuleType.byName(key);
            if (type == null || !type.isSaved()) continue;
            CompoundTag t = tag.m_128469_(key);
            GlobalPos pos = GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation(t.m_128461_("dimension"))),
                    BlockPos.m_122022_(t.m_128454_("pos")));
            m_21879_((MemoryModuleType<GlobalPos>) type, pos);
        }
    }
}
