// Stand-in for Minecraft's BuiltInRegistries, written for this project: the registries themselves.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unlike the game, which keeps its registries in a registry of registries, this stub puts each one
 * into the plain ALL map as its static field is created, so ALL must stay declared above those
 * fields; byKey reads the map back and gives null for an unknown key.
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** Every registry by its key, in the order their entries are registered. */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new LinkedHashMap<>();

    public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK, "blocks");
    /** ITEM */
    public static final MappedRegistry<Item> f_257033_ = create(Registries.f_257033_, "items");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, "block_entity_type");
    public static final MappedRegistry<MenuType<?>> MENU = create(Registries.MENU, "menu");
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, "entity_types");
    public static final MappedRegistry<PoiType> POINT_OF_INTEREST_TYPE = create(Registries.f_256805_, "point_of_interest_type");
    /** VILLAGER_PROFESSION */
    public static final MappedRegistry<VillagerProfession> f_256735_ = create(Registries.f_256735_, "villager_profession");
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, "mob_effect");
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE, "particle_type");
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.f_279569_, "creative_mode_tab");
    public static final MappedRegistry<Biome> BIOME = create(Registries.BIOME, "worldgen/biome");
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, "sound_event");

    private static <T> MappedRegistry<T> create(ResourceKey<Registry<T>> key, String tagFolder) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, tagFolder);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) ALL.get(key);
    }
}
