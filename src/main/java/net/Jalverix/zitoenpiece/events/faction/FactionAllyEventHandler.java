/*
 * Blocks fights between entities that FactionAllyHelper counts as allies. An attack made by a
 * non-player living entity on an ally is canceled outright. When a mob picks an allied target, its
 * targeting is reset instead, and that event is not canceled.
 */
package net.Jalverix.zitoenpiece.events.faction;

import net.Jalverix.zitoenpiece.data.faction.FactionAllyHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Prevents allied faction NPCs from attacking or targeting each other.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FactionAllyEventHandler {

    /**
     * High priority applies the cancel before normal-priority listeners handle the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        Entity attacker = event.getSource().func_76346_g();
        if (!(attacker instanceof LivingEntity)) return;
        // Player attackers are never filtered here, so players can still hit allied NPCs.
        if (attacker instanceof PlayerEntity) return;

        if (FactionAllyHelper.areAllies((LivingEntity) attacker, event.getEntityLiving())) {
            event.setCanceled(true);
        }
    }
    @SubscribeEvent
    public static void onTargetSet(LivingSetAttackTargetEvent event) {
        LivingEntity entity = event.getEntityLiving();
        LivingEntity target = event.getTarget();
        if (target == null) return;
        if (!(entity instanceof net.minecraft.entity.MobEntity)) return;
        // Any mob goes through this check, not only faction NPCs; whether the pair are allies is
        // left entirely to FactionAllyHelper, with the mob passed first and its target second.
        if (FactionAllyHelper.areAllies(entity, target)) {
            net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) entity;
            mob.func_70624_b(null);
            mob.func_70604_c(null);
            mob.func_230246_e_(null);
        }
    }
}
