// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.BiomeLoadingEvent.
package net.minecraftforge.event.world;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class BiomeLoadingEvent extends Event {
    private final ResourceLocation name;

    public BiomeLoadingEvent(@Nullable ResourceLocation name) {
        this.name = name;
    }

    @Nullable
    public ResourceLocation getName() {
        return name;
    }
}
