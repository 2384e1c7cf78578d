package net.Jalverix.zitoenpiece.events.hakuba;

import net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent;
import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability;
import net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaHelper;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the activation AND the sleep-on-knockout logic.
 *
 * <ol>
 *   <li>{@link PlayerKnockedEvent} is the trigger.</li>
 *   <li>If the player is already in Hakuba, this knockdown puts them to sleep.</li>
 *   <li>Otherwise, we fire an activation roll via {@link HakubaHelper}.</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakubaTriggerHandler
{
    /**
     * LOW priority lets listeners at normal priority handle the knock first.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerKnocked(PlayerKnockedEvent event)
    {
        PlayerEntity player = event.getPlayer();
        // Server side only.
        if (player.field_70170_p.field_72995_K) return;

        // A knockdown during Hakuba puts the player to sleep; otherwise the
        // activation roll runs.
        if (HakubaCapability.isActive(player))
        {
            HakubaHelper.sleep(player, HakubaHelper.SleepReason.KNOCKED_DOWN);
            // A player already in Hakuba never gets an activation roll from the same knockdown.
            return;
        }

        HakubaHelper.tryActivate(player,
                HakubaHelper.ActivationSource.KNOCKDOWN);
    }

    /**
     * When Knocked Out is applied, a player in Hakuba tries to fall asleep;
     * any other player gets an activation roll.
     */
    @SubscribeEvent
    public static void onPotionAdded(PotionEvent.PotionAddedEvent event)
    {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;
        EffectInstance applied = event.getPotionEffect();
        if (applied == null) return;

        // Compared by identity with the registered effect; any other effect is ignored.
        if (applied.func_188419_a() == ModEffects.KNOCKED_OUT.get())
        {
            PlayerEntity player = (PlayerEntity) entity;

            if (HakubaCapability.isActive(player))
            {
                // If sleep fails, the effect is removed, so a player in Hakuba does not stay
                // knocked out through this path.
                boolean slept = HakubaHelper.trySleepOnKnockedOut(player);
                if (!slept)
                {
                    // Could not put the player to sleep; remove the Knocked Out effect instead.
                    player.func_195063_d(
                            ModEffects.KNOCKED_OUT.get());
                }
                // Returns whether or not sleep succeeded, so a player already active gets no
                // activation roll.
                return;
            }

            // Not in Hakuba: roll for activation.
            HakubaHelper.tryActivate(player,
                    HakubaHelper.ActivationSource.KNOCKED_OUT_EFFECT);
        }
    }

}
