// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.BountyEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The base mod's bounty handlers: a pirate's bounty grows with each kill of someone with stats. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class BountyEvents {
    private static final long BOUNTY_PER_KILL = 1000;

    @SubscribeEvent
    public static void onBountyKilled(LivingDeathEvent event) {
        Entity killer = event.getSource().func_76346_g();
        if (!(killer instanceof PlayerEntity) || killer.field_70170_p.field_72995_K || EntityStatsCapability.get(event.getEntityLiving()) == null)
            return;
        IEntityStats stats = EntityStatsCapability.get((PlayerEntity) killer);
        if (stats == null || !stats.isPirate())
            return;
        stats.alterBounty(BOUNTY_PER_KILL, event.getEntityLiving() instanceof PlayerEntity ? StatChangeSource.KILL_PLAYER : StatChangeSource.KILL_NPC);
        WyNetwork.sendTo(new SSyncEntityStatsPacket(killer.func_145782_y(), stats), (PlayerEntity) killer);
    }
}
