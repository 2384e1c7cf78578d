/*
 * Client-side Forge-bus listeners. While a clash is active, the FOV being computed is scaled by
 * the clash state's shared modifier. On the first login of the client run, a LimbLayerRenderer is
 * attached to the "default" and "slim" player renderers and LimbRenderEvents is initialised,
 * guarded by a static flag.
 */
package net.Jalverix.zitoenpiece;

import net.Jalverix.zitoenpiece.client.clash.ClashMinigameClientState;
import net.Jalverix.zitoenpiece.client.events.LimbRenderEvents;
import net.Jalverix.zitoenpiece.client.render.LimbLayerRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {
   /**
    * Once set it stays true for the rest of the client run, so later logins skip the layer setup
    * and the init call.
    */
   private static boolean limbLayersAdded = false;

   @SubscribeEvent
   public static void onFOVUpdate(FOVUpdateEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      // Unless mc, field_71439_g and field_71441_e are all present there is no clash to read, so
      // the FOV is left as computed.
      if (mc != null && mc.field_71439_g != null && mc.field_71441_e != null) {
         ClashMinigameClientState state = ClashMinigameClientState.get();
         if (state.isClashActive()) {
            // This multiplies rather than replaces; for example, a modifier of 0.8 turns 70 into
            // 56.
            event.setNewfov(event.getNewfov() * ClashMinigameClientState.CURRENT_FOV_MODIFIER);
         }

      }
   }

   @SubscribeEvent
   public static void onPlayerLoggedIn(ClientPlayerNetworkEvent.LoggedInEvent event) {
      if (!limbLayersAdded) {
         addLimbLayers();
         LimbRenderEvents.init();
         // The flag is set only after both steps, so a throw in either leaves it false and the
         // next login tries again.
         limbLayersAdded = true;
      }

   }

   private static void addLimbLayers() {
      EntityRendererManager renderManager = Minecraft.func_71410_x().func_175598_ae();
      addLimbLayerToSkin(renderManager, "default");
      addLimbLayerToSkin(renderManager, "slim");
   }

   private static void addLimbLayerToSkin(EntityRendererManager renderManager, String skinType) {
      // A skin key that is absent from the map yields null, and that skin is skipped.
      PlayerRenderer renderer = renderManager.getSkinMap().get(skinType);
      if (renderer != null) {
         renderer.func_177094_a(new LimbLayerRenderer(renderer));
      }

   }
}
