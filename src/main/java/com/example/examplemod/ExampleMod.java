/*
 * Bootstraps the mod when Forge constructs it: the constructor attaches each deferred registry to
 * the mod event bus, loads PZCConfig, initialises the packet channel, then registers this object
 * and a fresh instance of each gameplay handler on the Forge game bus. Two more listeners go on
 * the mod bus: one for building creative tab contents and one for common setup, which queues the
 * fisher barrel POI state backfill. All wiring happens in the constructor because the registration
 * and setup events it listens for fire later in loading.
 */
package com.example.examplemod;

import com.example.examplemod.dungeon.DungeonAssaultHandler;
import com.example.examplemod.dungeon.DungeonProtectionHandler;
import com.example.examplemod.event.BellSummonHandler;
import com.example.examplemod.event.DropHandler;
import com.example.examplemod.event.EnderZombieHandler;
import com.example.examplemod.event.GroupLifecycleHandler;
import com.example.examplemod.event.GuardGearHandler;
import com.example.examplemod.event.GuardPostHandler;
import com.example.examplemod.event.GuideBookStartHandler;
import com.example.examplemod.event.InitialGraceHandler;
import com.example.examplemod.event.LampHandler;
import com.example.examplemod.event.ProfessionChestProtectionHandler;
import com.example.examplemod.event.RaiderAssaultHandler;
import com.example.examplemod.event.RaiderDropHandler;
import com.example.examplemod.event.RaiderProtectionHandler;
import com.example.examplemod.event.RecipeBookHandler;
import com.example.examplemod.event.ShieldArmorHandler;
import com.example.examplemod.event.SpawnHandler;
import com.example.examplemod.event.TierEventHandler;
import com.example.examplemod.event.VillageNameTitleHandler;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.event.ZombieEventHandler;
import com.example.examplemod.integration.LostCitiesIntegration;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.progression.LuckCacheFinderHandler;
import com.example.examplemod.registry.ModBlockEntities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModCreativeTabs;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.registry.ModMobEffects;
import com.example.examplemod.registry.ModParticles;
import com.example.examplemod.registry.ModPoiTypes;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.registry.ModRecipes;
import com.example.examplemod.village.FisherBarrelPoiBackfill;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "pzc";
    private static final Logger LOGGER = LogUtils.getLogger();

    public ExampleMod() {
        // The mod bus carries this mod's registration and loading events, while gameplay events go
        // through MinecraftForge.EVENT_BUS, so the listeners below are split across two different
        // buses.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // A deferred register only adds its entries when the mod bus fires registration, so these
        // calls have to happen here in the constructor, before that event fires.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModPoiTypes.POI_TYPES.register(modEventBus);
        ModProfessions.PROFESSIONS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModMobEffects.MOB_EFFECTS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);

        PZCConfig.load();
        // Sets up PacketHandler.CHANNEL, which the client trade buttons use to send window
        // requests to the server.
        PacketHandler.init();

        // The mod object goes on the game bus too, for its instance onServerStarting.
        MinecraftForge.EVENT_BUS.register(this);
        // Registering an instance subscribes its non-static @SubscribeEvent methods, so each
        // handler object is held by the bus and receives events through its instance methods.
        MinecraftForge.EVENT_BUS.register(new SpawnHandler());
        MinecraftForge.EVENT_BUS.register(new InitialGraceHandler());
        MinecraftForge.EVENT_BUS.register(new RecipeBookHandler());
        MinecraftForge.EVENT_BUS.register(new ZombieEventHandler());
        MinecraftForge.EVENT_BUS.register(new EnderZombieHandler());
        MinecraftForge.EVENT_BUS.register(new GroupLifecycleHandler());
        MinecraftForge.EVENT_BUS.register(new DropHandler());
        MinecraftForge.EVENT_BUS.register(new TierEventHandler());
        MinecraftForge.EVENT_BUS.register(new LuckCacheFinderHandler());
        MinecraftForge.EVENT_BUS.register(new LampHandler());
        MinecraftForge.EVENT_BUS.register(new LostCitiesIntegration());
        MinecraftForge.EVENT_BUS.register(new ShieldArmorHandler());
        MinecraftForge.EVENT_BUS.register(new DungeonProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new DungeonAssaultHandler());
        MinecraftForge.EVENT_BUS.register(new RaiderAssaultHandler());
        MinecraftForge.EVENT_BUS.register(new VillagerBehaviorHandler());
        MinecraftForge.EVENT_BUS.register(new BellSummonHandler());
        MinecraftForge.EVENT_BUS.register(new VillageNameTitleHandler());
        MinecraftForge.EVENT_BUS.register(new GuardPostHandler());
        MinecraftForge.EVENT_BUS.register(new GuardGearHandler());
        MinecraftForge.EVENT_BUS.register(new RaiderProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new ProfessionChestProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new RaiderDropHandler());
        MinecraftForge.EVENT_BUS.register(new GuideBookStartHandler());

        // The method references let the bus infer each event type from the method's parameter;
        // both listeners fire on the mod bus during loading.
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(this::commonSetup);

        LOGGER.info("PZC mod initialized");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers registerStates to the main thread after the parallel common-setup
        // phase, so it does not run at the same time as other mods' setup.
        event.enqueueWork(FisherBarrelPoiBackfill::registerStates);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
        }
    }

    /**
     * Reached only because the constructor registered this object on the game bus; it just logs
     * when a server starts.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
