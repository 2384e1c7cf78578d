package net.Jalverix.zitoenpiece.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hides the tab player list while the server's proximity chat asks for it, so players cannot see
 * who is online from afar.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "zitoenpiece")
@OnlyIn(Dist.CLIENT)
public class PlayerListHider {

    private static boolean hidden = false;

    public static void setHidden(boolean hide) {
        hidden = hide;
    }

    public static boolean isHidden() {
        return hidden;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        if (hidden && event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
            event.setCanceled(true);
        }
    }
}
