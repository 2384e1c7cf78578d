/*
 * Adds a DualHardeningRenderLayer to each player renderer in the render manager's skin map during
 * client setup. The setup event queues the work rather than running it inline, and the
 * layersRegistered flag makes every call after a completed pass do nothing.
 */
package net.Jalverix.zitoenpiece.client;

import java.util.Map;

import net.Jalverix.zitoenpiece.client.render.layer.DualHardeningRenderLayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side render handler for registering render layers
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientRenderHandler {

    private static boolean layersRegistered = false;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Register render layer for player model
        event.enqueueWork(() -> {
            // Forge runs enqueued work on the main thread after parallel setup, where changing the
            // renderers is expected.
            registerPlayerRenderLayers();
        });
    }

    /**
     * Register DualHardeningRenderLayer to all player renderers
     */
    private static void registerPlayerRenderLayers() {
        if (layersRegistered) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Returning here leaves layersRegistered false, so a later call can still try to register.
        if (mc == null || mc.func_175598_ae() == null) return;

        // Get all player renderers
        Map<String, PlayerRenderer> skinMap =
            mc.func_175598_ae().getSkinMap();

        if (skinMap != null) {
            for (PlayerRenderer renderer : skinMap.values()) {
                // A renderer whose addition throws is logged and skipped, and the loop carries on
                // with the rest.
                try {
                    // Add our dual hardening render layer
                    renderer.func_177094_a(
                        new DualHardeningRenderLayer(renderer)
                    );
                    System.out.println("[JalverixPiece] Added DualHardeningRenderLayer to player renderer");
                } catch (Exception e) {
                    System.err.println("[JalverixPiece] Failed to add DualHardeningRenderLayer: " + e.getMessage());
                }
            }
        }

        // This is set even when skinMap was null or some additions failed, so no later call can
        // give a renderer a second layer.
        layersRegistered = true;
    }
}
