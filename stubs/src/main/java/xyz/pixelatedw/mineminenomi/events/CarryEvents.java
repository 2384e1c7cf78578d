// Stand-in for the base mod: carrying an unconscious entity, picked up and put down with a sneaking empty-hand right click.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.events.EntityCarryEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModValues;

@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class CarryEvents {
    /**
     * A sneaking player with an empty hand right-clicks an unconscious entity to carry it (it rides the player), or the
     * one carried to put it down; EntityCarryEvent (carrying: whether this picks up) comes first and may stop either.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K || event.getHand() != Hand.MAIN_HAND || !player.func_225608_bj_()
                || !player.func_184614_ca().func_190926_b() || !(event.getTarget() instanceof LivingEntity)) {
            return;
        }
        LivingEntity target = (LivingEntity) event.getTarget();
        IEntityStats stats = EntityStatsCapability.get(target);
        boolean pickUp = target.func_184187_bx() != player;
        if (stats == null || (pickUp && (!target.func_70644_a(ModEffects.UNCONSCIOUS.get()) || target.func_184218_aH()))) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);
        if (MinecraftForge.EVENT_BUS.post(new EntityCarryEvent(player, target, pickUp))) {
            return;
        }
        if (pickUp) {
            target.func_184220_m(player);
        } else {
            target.func_184210_p();
        }
        stats.setCarried(pickUp);
    }
}
