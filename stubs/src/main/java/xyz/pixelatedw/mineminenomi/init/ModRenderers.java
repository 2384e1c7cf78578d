// Stand-in for the base mod: its client setup, which adds its layers to the player renderers and registers its grunts' renderers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer;
import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.SkinOverlayLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.armor.CaptainCapeOverlayLayer;

@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModRenderers {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The pirates and marines are drawn as humanoids in the first skin of their faction.
        for (RegistryObject<EntityType<OPEntity>> mob : ModEntities.FACTION_MOBS) {
            RenderingRegistry.registerEntityRenderingHandler(mob.get(), manager -> new HumanoidRenderer<OPEntity, BipedModel<OPEntity>>(manager, new BipedModel<>(0.0F)) {
                @Override
                public ResourceLocation func_110775_a(OPEntity entity) {
                    return (ModValues.MARINE.equals(entity.getEntityStats().getFaction()) ? MobsHelper.MARINE_TEXTURES : MobsHelper.PIRATE_TEXTURES)[0];
                }
            });
        }
        event.enqueueWork(() -> {
            for (PlayerRenderer renderer : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values()) {
                renderer.func_177094_a(new CaptainCapeOverlayLayer<>(renderer));
                renderer.func_177094_a(new AuraLayer<>(renderer));
                renderer.func_177094_a(new SkinOverlayLayer<>(renderer));
            }
        });
    }
}
