// Stand-in for Minecraft's Potion, written for this project: a potion kind, known by its id.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Potion {
    static final Map<ResourceLocation, Potion> BY_ID = new LinkedHashMap<>();

    /**
     * The game's Potion holds its effects, while this one keeps only an id.
     */
    private final ResourceLocation id;

    Potion(String name) {
        this.id = new ResourceLocation(name);
        BY_ID.put(id, this);
    }

    /** byName: the potion of that id, or EMPTY */
    public static Potion m_43489_(String name) {
        return BY_ID.getOrDefault(ResourceLocation.m_135820_(name), Potions.f_43598_);
    }

    ResourceLocation id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
