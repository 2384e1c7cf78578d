// Stand-in for the base mod: its client setup, which adds its layers to the player renderers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import xyz.pixelatedw.mineminenomi.renderers.layers.armor.CaptainCapeOverlayLayer;

@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModRenderers {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            for (PlayerRenderer renderer : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values())
                renderer.func_177094_a(new CaptainCapeOverlayLayer<>(renderer));
        });
    }
}
