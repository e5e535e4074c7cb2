// Stand-in for Minecraft's SimpleSoundInstance, written for this project: which sound, how loud, at
// which pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
    /** forUI(Holder, pitch): a user-interface sound at full volume */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        // Minecraft's forUI uses volume 0.25, not 1.
        return new SimpleSoundInstance(sound.m_203334_(), 1.0F, pitch);
    }
}
