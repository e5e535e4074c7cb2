/*
 * Attaches a progression capability to every player entity and lets the game save it. On each
 * entity attach event it adds a Provider for players only. The Provider owns one
 * PlayerProgressionData, returns it from getCapability for PLAYER_PROGRESSION and hands NBT saving
 * and loading to that data. Lookups on entities that are not players come back empty.
 */
package com.example.examplemod.progression;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The player progression capability. Every player gets a PlayerProgressionData when the entity is
 * created; it is saved and loaded with the player.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProgressionCapabilities {
    public static final Capability<PlayerProgressionData> PLAYER_PROGRESSION =
            CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Key the provider is attached under; its namespace matches the modid pzc in the subscriber
     * annotation.
     */
    private static final ResourceLocation PLAYER_PROGRESSION_ID = new ResourceLocation("pzc", "player_progression");

    private ProgressionCapabilities() {}

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(PLAYER_PROGRESSION_ID, new Provider());
        }
    }

    /** Holds one player's data and hands it out for PLAYER_PROGRESSION only. */
    private static final class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerProgressionData data = new PlayerProgressionData();
        /**
         * Built once per provider, so every lookup returns the same LazyOptional over the same
         * data object.
         */
        private final LazyOptional<PlayerProgressionData> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            // The side is ignored; any capability other than PLAYER_PROGRESSION gets an empty
            // optional.
            return cap == PLAYER_PROGRESSION ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return data.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            data.deserializeNBT(tag);
        }
    }
}
