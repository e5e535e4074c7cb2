/*
 * Client-only loading hooks that link the mod's registered content to client rendering: a
 * sprite-set provider for the green smoke particle, an item tint for the healing flask, a screen
 * factory for each listed menu type, renderers for two block entities and a render layer for the
 * sacred torch. Each listener runs when Forge fires its loading event on the mod bus.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.particle.GreenSmokeParticle;
import com.example.examplemod.client.render.DragonLampRenderer;
import com.example.examplemod.client.render.ScarecrowRenderer;
import com.example.examplemod.client.screen.AutoCrossbowScreen;
import com.example.examplemod.client.screen.BlacksmithFurnaceScreen;
import com.example.examplemod.client.screen.GuardTrainingScreen;
import com.example.examplemod.client.screen.HeadmanScreen;
import com.example.examplemod.client.screen.HeadmanStorageScreen;
import com.example.examplemod.client.screen.MasterAnvilScreen;
import com.example.examplemod.client.screen.ProfessionScreen;
import com.example.examplemod.client.screen.VillageBlacksmithScreen;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.registry.ModParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT keeps this class from being loaded on a dedicated server, where the screen and
 * renderer classes it references are absent.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PZCClientSetup {

    private PZCClientSetup() {}

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // The particle type's sprite set is passed to the GreenSmokeParticle.Provider constructor.
        event.registerSpriteSet(ModParticles.GREEN_SMOKE.get(), GreenSmokeParticle.Provider::new);
    }

    /** tintIndex 0 染成深红色，其余层不着色。 */
    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // The colour is 0xRRGGBB, so layer 0 is multiplied by red 0x8B with no green or blue; -1
        // has every bit set and multiplies by white, leaving the other layers' textures as they
        // are.
        event.register((stack, tintIndex) -> tintIndex == 0 ? 0x8B0000 : -1,
                ModItems.HEALING_FLASK.get());
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Queued to the main thread because this event may be dispatched in parallel with other
        // mods' setup, and the screen and renderer tables are shared.
        event.enqueueWork(() -> {
            // When the server opens a menu of one of these types, the client looks up this mapping
            // to construct the matching screen.
            MenuScreens.m_96206_(ModMenuTypes.BLACKSMITH_FURNACE_MENU.get(), BlacksmithFurnaceScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.MASTER_ANVIL_MENU.get(), MasterAnvilScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.HEADMAN_MENU.get(), HeadmanScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.HEADMAN_STORAGE_MENU.get(), HeadmanStorageScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.GUARD_TRAINING_MENU.get(), GuardTrainingScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.VILLAGE_BLACKSMITH_MENU.get(), VillageBlacksmithScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.AUTO_CROSSBOW_MENU.get(), AutoCrossbowScreen::new);
            MenuScreens.m_96206_(ModMenuTypes.PROFESSION_MENU.get(), ProfessionScreen::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.SCARECROW_BE.get(), ScarecrowRenderer::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.DRAGON_LAMP_BE.get(), DragonLampRenderer::new);
            // Gives the sacred torch block the render type returned by RenderType.m_110463_ in
            // place of its default one.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SACRED_TORCH_BLOCK.get(), RenderType.m_110463_());
        });
    }
}
