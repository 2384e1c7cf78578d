package net.Jalverix.zitoenpiece.events.hakuba;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registers the {@link HakubaSkinLayer} render layer onto all player renderer
 * skins (both wide and slim variants) on the client during {@link FMLClientSetupEvent}.
 *
 * <p>The layer is added for every player skin so it appears correctly regardless
 * of which player model is in use (default Steve arms vs slim Alex arms).</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class HakubaClientSetup
{
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // enqueueWork runs this on the main thread after the parallel setup phase, where touching
        // renderers is allowed.
        event.enqueueWork(() ->
        {
            Map<String, PlayerRenderer> skinMap =
                    Minecraft.func_71410_x().func_175598_ae().getSkinMap();

            for (Map.Entry<String, PlayerRenderer> entry
                    : skinMap.entrySet())
            {
                // Only the "slim" key gets small arms; every other key, including the default wide
                // model, gets normal arms.
                boolean slim = "slim".equals(entry.getKey());
                // Each renderer receives one layer per setup run.
                entry.getValue().func_177094_a(new HakubaSkinLayer(entry.getValue(), slim));
            }
        });
    }
}
