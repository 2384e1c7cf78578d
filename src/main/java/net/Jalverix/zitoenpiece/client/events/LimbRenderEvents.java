package net.Jalverix.zitoenpiece.client.events;

import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class LimbRenderEvents {

    /**
     * Handlers register through the class annotation; this method does nothing.
     */
    public static void init() {
        // Eventos registrados por @SubscribeEvent
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        AbstractClientPlayerEntity player = mc.field_71439_g;
        // Solo los eventos de la mano izquierda
        Hand leftHand = player.func_184591_cq() == HandSide.LEFT ? Hand.MAIN_HAND : Hand.OFF_HAND;
        if (event.getHand() != leftHand) return;
        // Cancelling the left-side hand event hides both the held item and the arm in first person.
        // The right-side hand is never affected.
        player.getCapability(net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbCap -> {
            if (!limbCap.hasLeftArm()) {
                // No renderizamos nada de la mano izquierda (ni arma ni skin)
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        if (!(event.getPlayer() instanceof AbstractClientPlayerEntity)) return;
        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) event.getPlayer();

        player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbCap -> {
            PlayerModel<?> model = event.getRenderer().func_217764_d();

            // These parts stay hidden until onRenderPlayerPost restores them; the renderer's model
            // is reused, so without that restore the next player drawn would lose them too.
            if (!limbCap.hasLeftArm()) {
                // Se ocultan la pieza y su capa exterior
                model.field_178724_i.field_78806_j = false; // Brazo izquierdo
                model.field_178734_a.field_78806_j = false; // Manga izquierda
            }

            if (!limbCap.hasRightLeg()) {
                model.field_178721_j.field_78806_j = false; // Pierna derecha
                model.field_178731_d.field_78806_j = false; // Capa de la pierna derecha
            }
        });
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // ¡SUPER IMPORTANTE! Devolver el modelo a su estado original
        if (!(event.getPlayer() instanceof AbstractClientPlayerEntity)) return;
        // The type check matches the one in Pre, so every model hidden there is restored here.
        PlayerModel<?> model = event.getRenderer().func_217764_d();

        // Restores all four parts unconditionally, including any Pre left visible, so no
        // capability lookup is needed.
        model.field_178724_i.field_78806_j = true;
        model.field_178734_a.field_78806_j = true;
        model.field_178721_j.field_78806_j = true;
        model.field_178731_d.field_78806_j = true;
    }
}
