/*
 * Registers client-only rendering and UI hooks on the mod bus. onClientSetup sets a crop's render
 * layer, runs the optional cart-addon and keybinding setup, binds entity and tile-entity renderers
 * and registers clash stats. It then defers item model properties, a container screen, an event
 * listener and extra render layers to enqueueWork tasks. onItemColors tints the personal Den Den
 * Mushi per tint index from DenDenColors. The nested ForgeEvents class listens on the Forge bus
 * instead and refreshes Zoan ability icons every tenth client tick.
 */
package net.Jalverix.zitoenpiece;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.Jalverix.zitoenpiece.clash.ClashStats;
import net.Jalverix.zitoenpiece.client.ZoanAbilityIconHandler;
import net.Jalverix.zitoenpiece.client.denden.ClientCallState;
import net.Jalverix.zitoenpiece.client.render.BlackMarketMerchantRenderer;
import net.Jalverix.zitoenpiece.client.render.CellblockGuardRenderer;
import net.Jalverix.zitoenpiece.client.render.ChiefGuardRenderer;
import net.Jalverix.zitoenpiece.client.render.CipherPolAgentRenderer;
import net.Jalverix.zitoenpiece.client.render.CivilianRenderer;
import net.Jalverix.zitoenpiece.client.render.CrocodileRenderer;
import net.Jalverix.zitoenpiece.client.render.DoflamingoRenderer;
import net.Jalverix.zitoenpiece.client.render.EnelRenderer;
import net.Jalverix.zitoenpiece.client.render.GodsBladeRenderer;
import net.Jalverix.zitoenpiece.client.render.HakiTrainerRenderer;
import net.Jalverix.zitoenpiece.client.render.HancockRenderer;
import net.Jalverix.zitoenpiece.client.render.HolyKnightRenderer;
import net.Jalverix.zitoenpiece.client.render.HuntingCelestialRenderer;
import net.Jalverix.zitoenpiece.client.render.KatakuriRenderer;
import net.Jalverix.zitoenpiece.client.render.KumaRenderer;
import net.Jalverix.zitoenpiece.client.render.LalaRenderer;
import net.Jalverix.zitoenpiece.client.render.LawRenderer;
import net.Jalverix.zitoenpiece.client.render.LesserBossRenderer;
import net.Jalverix.zitoenpiece.client.render.LockdownValveRenderer;
import net.Jalverix.zitoenpiece.client.render.MagellanRenderer;
import net.Jalverix.zitoenpiece.client.render.ManifestationAuraLayer;
import net.Jalverix.zitoenpiece.client.render.ManifestationCoatingLayer;
import net.Jalverix.zitoenpiece.client.render.MarineInstructorRenderer;
import net.Jalverix.zitoenpiece.client.render.MarineRecruiterRenderer;
import net.Jalverix.zitoenpiece.client.render.MihawkRenderer;
import net.Jalverix.zitoenpiece.client.render.MoriaDoppelmanRenderer;
import net.Jalverix.zitoenpiece.client.render.MoriaNightmareSoldierRenderer;
import net.Jalverix.zitoenpiece.client.render.MoriaRenderer;
import net.Jalverix.zitoenpiece.client.render.NewspaperPackageRenderer;
import net.Jalverix.zitoenpiece.client.render.NewspaperPackageTileEntityRenderer;
import net.Jalverix.zitoenpiece.client.render.NpcAdmiralBossRenderer;
import net.Jalverix.zitoenpiece.client.render.PrisonerNpcRenderer;
import net.Jalverix.zitoenpiece.client.render.RevoContactRenderer;
import net.Jalverix.zitoenpiece.client.render.RoguePacifistaRenderer;
import net.Jalverix.zitoenpiece.client.render.SeniorGuardRenderer;
import net.Jalverix.zitoenpiece.client.render.ServantRenderer;
import net.Jalverix.zitoenpiece.client.render.ShamrockRenderer;
import net.Jalverix.zitoenpiece.client.render.ShanksRenderer;
import net.Jalverix.zitoenpiece.client.render.ShiryuRenderer;
import net.Jalverix.zitoenpiece.client.render.TerritoryCoreRenderer;
import net.Jalverix.zitoenpiece.client.render.TerritoryCoreSentinelRenderer;
import net.Jalverix.zitoenpiece.client.render.UnnamedMercenaryRenderer;
import net.Jalverix.zitoenpiece.client.render.WGAgentRenderer;
import net.Jalverix.zitoenpiece.client.render.ZoanSummonRenderer;
import net.Jalverix.zitoenpiece.compat.CartAddonProxy;
import net.Jalverix.zitoenpiece.compat.cartaddon.client.CartAddonClientCompat;
import net.Jalverix.zitoenpiece.data.lastname.network.CLastNameSyncPacketClient;
import net.Jalverix.zitoenpiece.denden.DenDenColors;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.client.TrainerRenderRegistry;
import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModContainers;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.Jalverix.zitoenpiece.summoning.SummoningAltarScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.item.ItemModelsProperties;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel;
import xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer;

/**
 * Being a mod-bus subscriber, this class receives lifecycle and colour-handler events such as
 * client setup, not gameplay ticks.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
   @SubscribeEvent
   public static void onClientSetup(FMLClientSetupEvent event) {
      // Prints a fixed marker to standard output each time setup runs; any log search for it
      // depends on this exact text.
      System.out.println("ZZZSETUP onClientSetup entered");
      // Only BLESSED_TANGERINE_CROP has its render layer set in this method.
      RenderTypeLookup.setRenderLayer(ModBlocks.BLESSED_TANGERINE_CROP.get(), RenderType.func_228643_e_());
      // CartAddonClientCompat.register is only called when the proxy reports the addon as loaded.
      if (CartAddonProxy.LOADED) {
         CartAddonClientCompat.register();
      }
      // Intent-sense key bindings are registered here, once per client setup.
      IntentSenseHandler.registerKeyBindings();

      // Each call maps an entity type to a renderer factory that is later invoked with the
      // renderer manager, so every registry object's .get() must already resolve when setup runs.
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.LALA.get(), LalaRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.ENEL.get(), EnelRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.KATAKURI.get(), KatakuriRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.BLACK_MARKET_MERCHANT.get(), BlackMarketMerchantRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CROCODILE.get(), CrocodileRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.LESSER_BOSS.get(), LesserBossRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.UNNAMED_MERCENARY.get(), UnnamedMercenaryRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.GODS_BLADE.get(), GodsBladeRenderer::new);
      // Five different entity types share the HolyKnightRenderer factory.
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HK_ROSWARD_JLIP.get(), HolyKnightRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HK_NERONA_CHRISTIAN.get(), HolyKnightRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HK_JAYGARCIA_ADOMIS.get(), HolyKnightRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HK_MANMAYER_MORDEN.get(), HolyKnightRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HK_TOPMAN_RENASOS.get(), HolyKnightRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HUNTING_CELESTIAL.get(), HuntingCelestialRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CIVILIAN.get(), CivilianRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MORIA.get(), MoriaRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MORIA_DOPPELMAN.get(), MoriaDoppelmanRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MORIA_NIGHTMARE_SOLDIER.get(), MoriaNightmareSoldierRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.LAW.get(), LawRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.KUMA.get(), KumaRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HANCOCK.get(), HancockRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.SHANKS.get(), ShanksRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CIPHER_POL_AGENT.get(), CipherPolAgentRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.NEWSPAPER_PACKAGE.get(), NewspaperPackageRenderer::new);
      // CIPHER_POL_ELITE reuses CipherPolAgentRenderer, so agent and elite draw with the same
      // renderer class.
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CIPHER_POL_ELITE.get(), CipherPolAgentRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.SHAMROCK.get(), ShamrockRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.PRISONER_NPC.get(), PrisonerNpcRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.REVO_CONTACT.get(), RevoContactRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.SERVANT.get(), ServantRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.TERRITORY_CORE_SENTINEL.get(), TerritoryCoreSentinelRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.SENIOR_GUARD.get(), SeniorGuardRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CHIEF_GUARD.get(), ChiefGuardRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MIHAWK.get(), MihawkRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MARINE_RECRUITER.get(), MarineRecruiterRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.WG_AGENT.get(), WGAgentRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.HAKI_TRAINER.get(), HakiTrainerRenderer::new);
      // Runs right after HAKI_TRAINER's renderer is registered and before the remaining entity
      // registrations.
      TrainerRenderRegistry.init();
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.SHIRYU.get(), ShiryuRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.CELLBLOCK_GUARD.get(), CellblockGuardRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.NPC_ADMIRAL_BOSS.get(), NpcAdmiralBossRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MARINE_INSTRUCTOR.get(), MarineInstructorRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.ROGUE_PACIFISTA.get(), RoguePacifistaRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.ZOAN_SUMMON.get(), ZoanSummonRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.DOFLAMINGO.get(), DoflamingoRenderer::new);
      // The clone type reuses DoflamingoRenderer.
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.DOFLAMINGO_CLONE.get(), DoflamingoRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.MAGELLAN.get(), MagellanRenderer::new);
      // The projectile renderer is built from a Factory around a CrescentModel, with a fixed hex
      // colour and a 90-degree rotation on the third rotation axis.
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.DEVOURING_EDGE_PROJECTILE.get(), (new AbilityProjectileRenderer.Factory(new CrescentModel())).setColor("#4B0082").setRotation(0.0F, 0.0F, 90.0F));
      RenderingRegistry.registerEntityRenderingHandler(ModEntities.DEVOURING_EDGE_PROJECTILE.get(), (new AbilityProjectileRenderer.Factory(new CrescentModel())).setColor("#4B0082").setRotation(0.0F, 0.0F, 90.0F));
      // Clash stats are keyed by entity type, and SHANKS and SHAMROCK receive identical values;
      // both registrations happen during client setup.
      ClashStats.register(ModEntities.SHANKS.get(), 140.0F, 140.0F, 120.0F, 85.0F);
      ClashStats.register(ModEntities.SHAMROCK.get(), 140.0F, 140.0F, 120.0F, 85.0F);
      // enqueueWork moves the lambda onto the main client thread, so it runs after this handler
      // returns rather than on the setup worker.
      event.enqueueWork(() -> {
         // The "ringing" property gives the model a float: 1.0 only when the holder is
         // field_71439_g or absent, a call is ringing and the mouth is open; otherwise it is 0.0.
         ItemModelsProperties.func_239418_a_(ModItems.PERSONAL_DEN_DEN_MUSHI, new ResourceLocation("zitoenpiece", "ringing"), (stack, world, entity) -> {
            // Any other holder gets 0.0, so another entity's stack never animates from this
            // client's call state. A null entity is not excluded and falls through to the call
            // checks.
            if (entity != null && entity != Minecraft.func_71410_x().field_71439_g) {
               return 0.0F;
            } else if (!ClientCallState.isRinging()) {
               return 0.0F;
            } else {
               // While ringing, the value follows isMouthOpen, so the model alternates between 0.0
               // and 1.0 as that flag toggles.
               return ClientCallState.isMouthOpen() ? 1.0F : 0.0F;
            }
         });
      });
      event.enqueueWork(() -> {
         // Binds the SUMMONING_ALTAR container type to a factory that builds a
         // SummoningAltarScreen from the container, inventory and title when that container opens
         // on this client.
         ScreenManager.func_216911_a(ModContainers.SUMMONING_ALTAR.get(), (container, playerInventory, title) -> {
            return new SummoningAltarScreen(container, playerInventory, title);
         });
         // Registering the class object subscribes its static @SubscribeEvent methods on the Forge
         // bus.
         MinecraftForge.EVENT_BUS.register(CLastNameSyncPacketClient.class);
      });
      // Tile-entity renderers are bound directly in setup rather than inside enqueued work.
      ClientRegistry.bindTileEntityRenderer(ModTileEntities.TERRITORY_CORE.get(), TerritoryCoreRenderer::new);
      ClientRegistry.bindTileEntityRenderer(ModTileEntities.LOCKDOWN_VALVE.get(), LockdownValveRenderer::new);
      ClientRegistry.bindTileEntityRenderer(ModTileEntities.NEWSPAPER_PACKAGE.get(), NewspaperPackageTileEntityRenderer::new);
      // This task walks the renderers that the renderer manager holds at the moment the task
      // executes, not at the moment it was queued.
      event.enqueueWork(() -> {
         Minecraft mc = Minecraft.func_71410_x();
         EntityRendererManager renderManager = mc.func_175598_ae();

         // Every skin renderer gets the coating layer first and then the aura layer; layers render
         // in the order they were added, so the aura draws after the coating.
         for (PlayerRenderer renderer : renderManager.getSkinMap().values()) {
            renderer.func_177094_a(new ManifestationCoatingLayer<>(renderer));
            renderer.func_177094_a(new ManifestationAuraLayer<>(renderer));
         }

         // Next, every LivingRenderer in field_78729_o gets one aura layer; other renderer kinds
         // are skipped because func_177094_a exists only on LivingRenderer.
         for (EntityRenderer<?> entityRenderer : renderManager.field_78729_o.values()) {
            if (entityRenderer instanceof LivingRenderer) {
               LivingRenderer livingRenderer = (LivingRenderer)entityRenderer;
               livingRenderer.func_177094_a(new ManifestationAuraLayer(livingRenderer));
            }
         }

      });
   }

   @SubscribeEvent
   public static void onItemColors(ColorHandlerEvent.Item event) {
      // Tint index 0 reads the stack's primary colour and index 1 its secondary. Any other index
      // returns 16777215 (0xFFFFFF), which leaves that layer untinted; for example, a tinted layer
      // at index 2 would stay plain.
      event.getItemColors().func_199877_a((stack, tintIndex) -> {
         if (tintIndex == 0) {
            return DenDenColors.getPrimary(stack);
         } else {
            return tintIndex == 1 ? DenDenColors.getSecondary(stack) : 16777215;
         }
      }, new IItemProvider[]{ModItems.PERSONAL_DEN_DEN_MUSHI});
   }

   /**
    * This nested subscriber listens on the Forge bus because client ticks are posted there, not on
    * the mod bus the outer class uses.
    */
   @Mod.EventBusSubscriber(
           modid = "zitoenpiece",
           value = {Dist.CLIENT},
           bus = Mod.EventBusSubscriber.Bus.FORGE
   )
   public static class ForgeEvents {
      // Counts END-phase client ticks since the last icon refresh; it is shared static state,
      // reset to 0 on each refresh.
      private static int tickCounter = 0;

      @SubscribeEvent
      public static void onClientTick(TickEvent.ClientTickEvent event) {
         // Only the END phase counts, so each client tick advances the counter once rather than
         // twice.
         if (event.phase == TickEvent.Phase.END) {
            ++tickCounter;
            // With a threshold of 10, ticks 1 to 9 do nothing and the 10th resets the counter and
            // calls updateIcons, giving one refresh every ten client ticks.
            if (tickCounter >= 10) {
               tickCounter = 0;
               ZoanAbilityIconHandler.updateIcons();
            }

         }
      }
   }
}
