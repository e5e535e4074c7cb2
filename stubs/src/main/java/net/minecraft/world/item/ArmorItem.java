// Stand-in for Minecraft's ArmorItem, written for this project: a piece of armor for one slot, with
// its defense and knockback resistance given to the wearer as attribute modifiers.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final int defense;
    private final float knockbackResistance;
    private final UUID modifierId;

    public ArmorItem(EquipmentSlot slot, int defense, float knockbackResistance, Properties properties) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
        this.knockbackResistance = knockbackResistance;
        // The id comes from the slot's name, so it differs from Minecraft's fixed per-slot
        // modifier ids.
        this.modifierId = UUID.nameUUIDFromBytes(("armor " + slot.name()).getBytes());
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return slot;
    }

    /** getDefense */
    public int m_40404_() {
        return defense;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot equipmentSlot) {
        if (equipmentSlot != slot) return super.m_7167_(equipmentSlot);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> mods = ImmutableMultimap.builder();
        // No armor toughness modifier is given, unlike Minecraft's.
        mods.put(Attributes.f_22284_, new AttributeModifier(modifierId, "Worn armor", defense, AttributeModifier.Operation.ADDITION));
        if (knockbackResistance > 0) {
            mods.put(Attributes.f_22278_, new AttributeModifier(modifierId, "Worn armor, knockback", knockbackResistance, AttributeModifier.Operation.ADDITION));
        }
        return mods.build();
    }
}
