// Stand-in for Minecraft's SoundType, written for this project: the sounds of a block's material.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood");

    /**
     * There is a place sound only, whereas Minecraft's also has break and step sounds, volume and
     * pitch.
     */
    private final SoundEvent placeSound;

    private SoundType(String material) {
        this.placeSound = new SoundEvent(new ResourceLocation("minecraft", "block." + material + ".place"));
    }

    /** getPlaceSound */
    public SoundEvent m_56777_() {
        return placeSound;
    }
}
