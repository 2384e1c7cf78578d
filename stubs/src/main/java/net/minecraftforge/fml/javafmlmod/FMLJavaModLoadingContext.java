// Stand-in for Forge 1.16.5: net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Resolved per call from the active container, unlike Forge, where each mod's own context
     * keeps its container.
     */
    public IEventBus getModEventBus() {
        ModContainer container = ModLoadingContext.get().getActiveContainer();
        if (container == null) {
            throw new IllegalStateException("No mod is being loaded on this thread");
        }
        return container.getEventBus();
    }
}
