/*
 * Runs the clash client logic once per client tick and applies its camera shake. onClientTick
 * calls ClashClientHandler.tick only in the END phase, with a world loaded and mc.func_147113_T()
 * false. onCameraSetup, while the local player is clashing, adds twice the shake offset's x and y
 * to yaw and pitch.
 */
package net.Jalverix.zitoenpiece.client.events;

import net.Jalverix.zitoenpiece.client.ClashClientHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Maneja el efecto de camara shake durante clashes.
 * Usa EntityViewRenderEvent.CameraSetup para modificar la vista de camara.
 */
@Mod.EventBusSubscriber(
        modid = "zitoenpiece",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClashCameraEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.func_147113_T()) return;

        ClashClientHandler.tick();
    }

    @SubscribeEvent
    public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
        if (!ClashClientHandler.isLocalPlayerClashing()) return;

        Vector3d shakeOffset = ClashClientHandler.getCameraShakeOffset();
        event.setYaw(event.getYaw() + (float) shakeOffset.field_72450_a * 2.0f);
        event.setPitch(event.getPitch() + (float) shakeOffset.field_72448_b * 2.0f);
        // Roll is set to the offset's z rather than added to it, so any roll from earlier handlers
        // is overwritten.
        event.setRoll((float) shakeOffset.field_72449_c);
    }
}
