// Stand-in for Minecraft's AttributeInstance, written for this project: an entity's base value of one
// attribute and its modifiers; the value is the base plus the additions, then times each
// multiplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** addTransientModifier: kept under its UUID */
    public void m_22118_(AttributeModifier modifier) {
        // A modifier with the same UUID is replaced in this stub; Minecraft throws instead.
        modifiers.put(modifier.m_22209_(), modifier);
    }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /** getValue */
    public double m_22135_() {
        // There is no clamping and no MULTIPLY_BASE step, unlike Minecraft.
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return value;
    }
}
