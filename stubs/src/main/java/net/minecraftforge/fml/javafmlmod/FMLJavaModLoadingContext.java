// Stand-in for Forge's FMLJavaModLoadingContext, written for this project: hands the mod its mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    /**
     * All callers share this one instance, whereas Forge's get() returns the context of the mod
     * being loaded.
     */
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** The host gives each loaded mod a fresh bus. */
    public void resetModEventBus() {
        modEventBus = new EventBus();
    }
}
