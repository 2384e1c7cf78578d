// Stand-in for Forge 1.16.5: net.minecraftforge.fml.ModLoadingContext.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CONTEXT = ThreadLocal.withInitial(ModLoadingContext::new);

    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return CONTEXT.get();
    }

    /**
     * In this stub this gives null when no mod is active, whereas Forge falls back to the
     * minecraft container.
     */
    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public String getActiveNamespace() {
        return activeContainer == null ? "minecraft" : activeContainer.getNamespace();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        activeContainerOrFail().addConfig(new ModConfig(type, spec, activeContainerOrFail()));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        activeContainerOrFail().addConfig(new ModConfig(type, spec, activeContainerOrFail(), fileName));
    }

    private ModContainer activeContainerOrFail() {
        if (activeContainer == null) {
            throw new IllegalStateException("No mod is being loaded on this thread");
        }
        return activeContainer;
    }
}
