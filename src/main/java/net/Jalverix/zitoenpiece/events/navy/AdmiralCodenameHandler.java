/*
 * Rewrites the chat line of a player with an admiral codename so that the rank title and codename
 * replace the usual sender name. AdmiralData decides whether the player is an admiral and holds
 * the codename, and NavyData picks the Fleet Admiral title.
 */
package net.Jalverix.zitoenpiece.events.navy;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AdmiralCodenameHandler
{
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event)
    {
        ServerPlayerEntity player = event.getPlayer();
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        if (admiralData.isAdmiral(player.func_110124_au())) {
            String codename = admiralData.getCodename(player.func_110124_au());
            if (!codename.isEmpty()) {
                // The Fleet Admiral title is reached only for players whom AdmiralData already
                // counts as admirals. For example, codename Storm and message hi give "<Admiral
                // Storm> hi", while an empty codename leaves the chat unchanged.
                String prefix = navyData.isFleetAdmiral(player.func_110124_au()) ? "Fleet Admiral " : "Admiral ";
                event.setComponent(new StringTextComponent(
                    "<" + prefix + codename + "> " + event.getMessage()));
            }
        }
    }
}
