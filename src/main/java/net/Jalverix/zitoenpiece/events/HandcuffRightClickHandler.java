/*
 * Lets a player handcuff a knocked-down player by right-clicking them with handcuffs. On the
 * server it first rules out an already-cancelled event, targets that are not players,
 * self-targeting, targets that are not knocked down, and items that are not a HandcuffsItem. A
 * target already carrying HandcuffedEffect makes the attempt fail. Otherwise the item's effect is
 * applied for HANDCUFF_DURATION_TICKS, one item is consumed, and the event is cancelled with
 * SUCCESS. During an active Native Hunt, the cuffing player also scores through HuntRewards.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntDeathHandler;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntObjective;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntRewards;
import net.Jalverix.zitoenpiece.worldevent.hunt.NativeHuntEvent;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ActionResultType;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.items.HandcuffsItem;

/**
 * Handcuffs a knocked-down player when another player right-clicks them with handcuffs,
 * consuming one pair from the clicker.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HandcuffRightClickHandler {

    /**
     * At 20 ticks per second, 2400 ticks gives two minutes of effect duration.
     */
    private static final int HANDCUFF_DURATION_TICKS = 2400; // 2 minutes

    /**
     * LOW priority makes this handler run after handlers at normal and higher priority on the same
     * bus.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // If another handler already cancelled this, skip
        if (event.isCanceled()) return;

        if (event.getWorld().field_72995_K) return;

        Entity target = event.getTarget();
        if (!(target instanceof PlayerEntity)) return;

        PlayerEntity targetPlayer = (PlayerEntity) target;

        // Don't allow self-cuffing
        if (event.getPlayer() == targetPlayer) return;

        // Only knocked-down players can be restrained
        if (!JalverixKnockdownCapability.isKnocked(targetPlayer)) return;

        ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) return;
        if (!(stack.func_77973_b() instanceof HandcuffsItem)) return;

        // Already handcuffed — can't stack duration or re-cuff
        boolean alreadyCuffed = targetPlayer.func_70651_bq().stream()
                .anyMatch(e -> e.func_188419_a() instanceof HandcuffedEffect);
        if (alreadyCuffed) {
            event.setCanceled(true);
            event.setCancellationResult(ActionResultType.FAIL);
            return;
        }

        // Apply handcuffed effect and consume the item
        HandcuffsItem handcuffsItem = (HandcuffsItem) stack.func_77973_b();
        // The effect type comes from the clicked handcuffs item, while the duration, amplifier 0
        // and the flags are fixed here.
        targetPlayer.func_195064_c(new EffectInstance(
                (Effect) handcuffsItem.getEffect().get(),
                HANDCUFF_DURATION_TICKS,
                0,    // amplifier
                false,
                false,
                true  // showIcon
        ));

        // One pair is taken from the held stack only after the effect has been applied. The
        // already-cuffed branch returns before this point, so a failed attempt consumes nothing.
        stack.func_190918_g(1);

        // Short invulnerability
        targetPlayer.field_70172_ad = 100;

        // Cancelling with SUCCESS marks the click as handled and keeps the target's normal
        // interaction from running.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);

        // Score the Restrained objective for the jailer if a Native Hunt is active.
        NativeHuntEvent hunt = HuntDeathHandler.activeHunt();
        if (hunt != null && event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity jailer = (ServerPlayerEntity) event.getPlayer();
            HuntObjective scored = HuntRewards.objectiveFor(jailer, HuntObjective.RESTRAINED);
            // A null objective from objectiveFor means nothing is scored; otherwise the points for
            // the returned objective come from pointsFor.
            if (scored != null) {
                hunt.getScoreboard().score(jailer, scored, HuntRewards.pointsFor(scored));
            }
        }
    }
}
