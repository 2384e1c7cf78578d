package net.Jalverix.zitoenpiece.worldevent;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles damage events for world bosses.
 * Forwards damage on the active boss to its WorldBossEvent for damager tracking and scaling.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WorldBossDamageHandler {
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntityLiving();
        
        // Check if this is a world boss
        WorldBossEvent activeBoss = WorldEventManager.getInstance().getActiveBossEvent();
        // Only the first active boss event in the manager's list is consulted, so damage to a
        // second boss would not be forwarded.
        if (activeBoss == null) return;
        
        LivingEntity bossEntity = activeBoss.getBossEntity();
        // An identity check: only the exact entity this event spawned counts, not other entities
        // of the same type.
        if (bossEntity == null || entity != bossEntity) return;
        
        activeBoss.onBossDamaged(event.getSource(), event.getAmount());
    }
}
