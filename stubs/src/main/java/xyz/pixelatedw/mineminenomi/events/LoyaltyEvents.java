// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.LoyaltyEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/** The base mod's loyalty handlers: marines slowly gain loyalty over time. */
public class LoyaltyEvents {
    /** How often, in ticks, a marine gains loyalty. */
    private static final int LOYALTY_INTERVAL = 24000;

    public static void onPlayerUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity))
            return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K || player.field_70173_aa % LOYALTY_INTERVAL != 0 || player.field_70173_aa == 0)
            return;
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isMarine())
            stats.alterLoyalty(1, StatChangeSource.NATURAL);
    }
}
