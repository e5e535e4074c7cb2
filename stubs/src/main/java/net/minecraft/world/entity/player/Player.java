// Stand-in for Minecraft's Player, written for this project.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Player(Level level, String name) {
        super((EntityType) EntityType.f_20532_, level);
        this.name = name;
    }

    public String getGameProfileName() {
        return name;
    }

    /** displayClientMessage: to the action bar, or else to the chat */
    public abstract void m_5661_(Component message, boolean actionBar);
}
