// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.RenderTypeLookup.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;

/** Which render layer each block is drawn in. */
public class RenderTypeLookup {
    private static final Map<Block, RenderType> BLOCK_LAYERS = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        BLOCK_LAYERS.put(block, type);
    }

    public static RenderType getRenderLayer(Block block) {
        return BLOCK_LAYERS.get(block);
    }
}
