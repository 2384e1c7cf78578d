// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.passives.KagePassiveEvents.
package xyz.pixelatedw.mineminenomi.events.passives;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The kage fruit's passive: an entity without its shadow burns in daylight, checked at each of its updates. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class KagePassiveEvents {
    @SubscribeEvent
    public static void onEntityUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % 20 != 0)
            return;
        IEntityStats stats = EntityStatsCapability.get(entity);
        if (stats == null || stats.hasShadow())
            return;
        if (entity.field_70170_p.func_72935_r() && entity.field_70170_p.func_226660_f_(entity.func_233580_cy_()))
            entity.func_70097_a(ModDamageSource.SUN_INCINERATION, 5.0F);
    }
}
