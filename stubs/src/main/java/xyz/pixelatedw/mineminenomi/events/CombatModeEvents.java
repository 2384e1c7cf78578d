// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.CombatModeEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The base mod's combat mode handlers. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class CombatModeEvents {
    /** A hit by a living entity puts the one hurt in combat with its attacker (the stats' combat time). */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled() || !(event.getSource().func_76346_g() instanceof LivingEntity) || event.getEntityLiving().field_70170_p.field_72995_K)
            return;
        IEntityStats stats = EntityStatsCapability.get(event.getEntityLiving());
        if (stats != null)
            stats.setInCombatCache((LivingEntity) event.getSource().func_76346_g());
    }

    /** The client half: draws the combat mode icon (drawing does nothing here). */
    public static class Client {
        public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        }
    }
}
