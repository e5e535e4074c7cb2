// Stand-in for Minecraft's DefaultAttributes, written for this project: the attributes of each entity
// type, the vanilla ones from here and the mods' from Forge's attribute creation event.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.ForgeHooks;

public final class DefaultAttributes {
    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> vanilla;

    private DefaultAttributes() {}

    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> vanilla() {
        if (vanilla == null) {
            AttributeSupplier zombie = Monster.m_33035_().m_22268_(Attributes.f_22277_, 32.0).m_22268_(Attributes.f_22281_, 3.0).m_22265_();
            // Only five types are listed; Minecraft maps every vanilla living type.
            vanilla = Map.of(
                    EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 32.0).m_22265_(),
                    EntityType.f_20501_, zombie,
                    EntityType.f_20530_, zombie,
                    EntityType.f_20520_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22265_(),
                    playerType(), LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22265_());
        }
        return vanilla;
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> playerType() {
        return (EntityType<? extends LivingEntity>) (EntityType<?>) EntityType.f_20532_;
    }

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier forge = ForgeHooks.getAttributesView().get(type);
        return forge != null ? forge : vanilla().get(type);
    }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) {
        return ForgeHooks.getAttributesView().containsKey(type) || vanilla().containsKey(type);
    }
}
