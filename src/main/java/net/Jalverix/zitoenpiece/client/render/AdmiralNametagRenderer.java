/*
 * Replaces the nameplate text of players whom AdmiralClientData marks as admirals with a rank
 * title followed by their codename.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.network.navy.AdmiralClientData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class AdmiralNametagRenderer {

    /**
     * Non-player entities, and admirals whose codename is empty, keep their normal nameplate.
     * Otherwise a codename of Blue becomes "Admiral Blue", or "Fleet Admiral Blue" when
     * isFleetAdmiral also holds.
     */
    @SubscribeEvent
    public static void onRenderNameplate(RenderNameplateEvent event) {
        if (!(event.getEntity() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntity();

        if (AdmiralClientData.isAdmiral(player.func_110124_au())) {
            String codename = AdmiralClientData.getCodename(player.func_110124_au());
            if (!codename.isEmpty()) {
                String prefix = AdmiralClientData.isFleetAdmiral(player.func_110124_au())
                        ? "Fleet Admiral "
                        : "Admiral ";
                String displayName = prefix + codename;
                event.setContent(new StringTextComponent(displayName));
            }
        }
    }
}
