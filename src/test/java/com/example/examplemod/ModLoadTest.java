/*
 * Boots the stub host once and checks that the mod was constructed as Forge would: a single
 * ExampleMod instance, its event subscriber, its registry entries, the work queued in common setup
 * and a command reachable through the dispatcher.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.GuardCommands;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import stubhost.Host;

/** The host constructs the mod as Forge would: its entries, handlers, setup work and commands are in place. */
class ModLoadTest {
    @Test
    void hostLoadsTheModWithItsRegistrationsAndHandlers() {
        Host host = Host.get();
        assertEquals(1, host.mods().size());
        assertInstanceOf(ExampleMod.class, host.mods().get(0));
        assertTrue(host.subscribers().contains(GuardCommands.class));

        assertEquals(ModBlocks.SACRED_LAMP_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("pzc", "sacred_lamp")));
        // The same objects come back from a Forge registry lookup and from a vanilla built-in
        // registry lookup by id, so the entries are visible to both.
        assertEquals(ModItems.HEALING_FLASK.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("pzc", "healing_flask")));
        assertTrue(ModEntities.VILLAGE_GUARD.isPresent());
        // The common setup's queued work ran: the fisher barrel's states are the fisherman's job site.
        assertTrue(PoiTypes.m_218075_(ModBlocks.FISHER_BARREL.get().m_49966_()).orElseThrow().m_203565_(PoiTypes.FISHERMAN));

        // The guard command was registered through RegisterCommandsEvent and answers the player.
        Scene.reset();
        // The 1 is the command's result as runCommand returns it.
        assertEquals(1, host.runCommand("/pzcguard warrior 1"));
        assertTrue(Scene.told().get(0).contains("warrior"));
    }
}
