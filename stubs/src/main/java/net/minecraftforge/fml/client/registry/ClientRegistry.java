// Stand-in for Forge 1.16.5: net.minecraftforge.fml.client.registry.ClientRegistry.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class ClientRegistry {
    private static final List<KeyBinding> keyBindings = new ArrayList<>();
    private static final Map<TileEntityType<?>, Function<? super TileEntityRendererDispatcher, ?>> tileEntityRenderers = new LinkedHashMap<>();

    public static synchronized <T extends TileEntity> void bindTileEntityRenderer(TileEntityType<T> tileEntityType,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> rendererFactory) {
        // Only keeps the factory; Forge calls it at once and installs its renderer.
        tileEntityRenderers.put(tileEntityType, rendererFactory);
    }

    public static synchronized void registerKeyBinding(KeyBinding key) {
        // Only records the key; Forge adds it to the game settings at once.
        keyBindings.add(key);
    }

    /** The key bindings the mods registered, for the client's settings. */
    public static synchronized List<KeyBinding> getKeyBindings() {
        return Collections.unmodifiableList(new ArrayList<>(keyBindings));
    }

    /** The tile entity renderer factories by type, for the client's renderer dispatcher. */
    public static synchronized Map<TileEntityType<?>, Function<? super TileEntityRendererDispatcher, ?>> getTileEntityRenderers() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(tileEntityRenderers));
    }
}
