// Stand-in for Forge's ForgeHooks, written for this project: keeps the default attributes that mods
// gave their entity types through EntityAttributeCreationEvent (which the host posts once).
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    private ForgeHooks() {}

    /** Posts EntityAttributeCreationEvent on the mod bus and keeps what the mods put. */
    public static void modifyAttributes(IEventBus modBus) {
        // Only the creation event is posted here; Forge then also posts
        // EntityAttributeModificationEvent.
        modBus.post(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
    }

    /** The attributes that mods registered, by entity type (DefaultAttributes looks here too). */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }
}
