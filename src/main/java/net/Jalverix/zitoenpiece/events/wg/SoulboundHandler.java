package net.Jalverix.zitoenpiece.events.wg;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseHelper;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Two responsibilities for Soulbound items:
 *
 *  1) Items tagged "ZPSoulbound" are removed from a dying player's
 *     {@link LivingDropsEvent} drops list, so they never land in the world.
 *
 *  2) On respawn, clear any active disguise and re-apply the ability set for
 *     the player's WG rank.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class SoulboundHandler {

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Only player deaths are filtered; a mob that dies holding a Soulbound item still drops
        // it.
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        // Strip Soulbound-tagged stacks from the player's death drops.
        event.getDrops().removeIf(it -> it.func_92059_d().func_77942_o() && it.func_92059_d().func_77978_p().func_74767_n("ZPSoulbound"));
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IDevotionData data = DevotionCapability.get(player);
        // Without devotion data, nothing is done: the disguise stays and no rank abilities are
        // reapplied.
        if (data == null) return;
        // Drop any disguise and re-apply rank defaults.
        DisguiseHelper.clear(player);
        WGAbilityHelper.applyForRank(player, data.getRank());
    }
}
