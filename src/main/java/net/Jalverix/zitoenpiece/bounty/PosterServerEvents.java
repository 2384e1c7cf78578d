package net.Jalverix.zitoenpiece.bounty;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.SOpenHuntPosterPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server side of the hunt poster: a right-click with a hunt poster cancels the item's own
 * use and sends the poster's tag to the player so the poster screen opens.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PosterServerEvents {

    /**
     * HIGHEST priority cancels the use before lower-priority handlers run. Handlers that don't
     * receive cancelled events never see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getWorld().field_72995_K) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!HuntPosterHelper.isHuntPoster(stack)) {
            return;
        }

        // The use is cancelled with SUCCESS even when no packet is sent below, so a poster without
        // a tag does nothing on use and opens no screen.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);

        if (event.getPlayer() instanceof ServerPlayerEntity && stack.func_77978_p() != null) {
            ModNetwork.sendToPlayer(new SOpenHuntPosterPacket(stack.func_77978_p()),
                    (ServerPlayerEntity) event.getPlayer());
        }
    }
}
