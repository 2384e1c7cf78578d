// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.LoyaltyEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The base mod's loyalty handlers: marines slowly gain loyalty over time. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class LoyaltyEvents {
    /** How often, in ticks, a marine gains loyalty. */
    private static final int LOYALTY_INTERVAL = 24000;

    @SubscribeEvent
    public static void onPlayerUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity))
            return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K || player.field_70173_aa % LOYALTY_INTERVAL != 0 || player.field_70173_aa == 0)
            return;
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isMarine() && stats.alterLoyalty(1, StatChangeSource.NATURAL))
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
    }
}
