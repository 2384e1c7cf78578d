// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher.
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

/** Holds the renderer of each tile-entity type. */
public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
    /**
     * This map starts empty, whereas the game's dispatcher registers its own renderers for the
     * vanilla tile-entity types when made.
     */
    private final Map<TileEntityType<?>, TileEntityRenderer<?>> renderers = new HashMap<>();

    public <T extends TileEntity> void setSpecialRendererInternal(TileEntityType<T> type,
            TileEntityRenderer<? super T> renderer) {
        this.renderers.put(type, renderer);
    }

    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntityRenderer<T> getRenderer(TileEntityType<T> type) {
        return (TileEntityRenderer<T>) this.renderers.get(type);
    }
}
