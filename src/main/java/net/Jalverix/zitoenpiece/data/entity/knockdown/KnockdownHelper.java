package net.Jalverix.zitoenpiece.data.entity.knockdown;

import java.util.UUID;

import net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent;
import net.Jalverix.zitoenpiece.api.events.PlayerWokeUpEvent;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Utility methods for managing player knockdown state.
 * <p>
 * All mutating methods are server-side only.
 * State is persisted via {@link JalverixKnockdownCapability} on the player.
 *
 * <pre>
 * // Knock down a player:
 * KnockdownHelper.knockDown(player, source);
 * </pre>
 */
public final class KnockdownHelper {

    private KnockdownHelper() {}

    // ===================== KNOCKDOWN =====================

    /**
     * Knocks a player unconscious for {@link KnockdownConfig#KNOCKDOWN_DURATION_TICKS}.
     * Must only be called server-side. Unconscious duration is effectively infinite until wakeup.
     *
     * @param player the player to knock down
     * @param source the DamageSource that caused the knockdown
     */
    public static void knockDown(PlayerEntity player, DamageSource source) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        // Skip creative and spectator players
        if (player.func_184812_l_() || player.func_175149_v()) return;

        // Don't re-knock an already-knocked player
        if (JalverixKnockdownCapability.isKnocked(player)) return;

        // Get capability - bail if not available
        IJalverixKnockdown cap = JalverixKnockdownCapability.get(player);
        // The knocked check above runs first, so a present capability here always starts from a
        // not-knocked state.
        if (cap == null) return;

        // Exit any mounted state before applying unconscious effects
        if (player.func_184218_aH()) {
            player.func_184210_p();
        }
        // Exit any sleeping/bed state before applying unconscious effect
        if (player.func_70608_bn()) {
            player.func_213366_dy();
        }

        // Restore 50% HP on knockdown
        player.func_70606_j(player.func_110138_aP() * 0.50f);

        // Apply unconscious state
        int amplifier = KnockdownConfig.UNCONSCIOUS_AMPLIFIER;
        int durationTicks = KnockdownConfig.UNCONSCIOUS_DURATION_TICKS;
        // Health was just set, not capped, so a player above half HP is lowered too (20 max HP
        // gives 10). This effect outlasts the 600-tick timer and is removed only by the wake and
        // finish paths.
        player.func_195064_c(new EffectInstance(
            ModEffects.UNCONSCIOUS.get(),
            durationTicks,
            amplifier,
            false,
            false,
            true
        ));

        // Extract attacker UUID if available
        UUID attackerUUID = null;
        // Environmental sources have no attacker entity, which leaves attackerUUID null.
        Entity attacker = source.func_76346_g();
        if (attacker != null) {
            attackerUUID = attacker.func_110124_au();
        }

        // Store knockdown data with explicit duration (server-authoritative)
        cap.knockDown(attackerUUID, source, KnockdownConfig.KNOCKDOWN_DURATION_TICKS);

        // The event is posted after the capability is filled, so listeners see isKnocked() true
        // and the stored attacker.
        MinecraftForge.EVENT_BUS.post(new PlayerKnockedEvent(player, source));
    }

    // ===================== WAKE UP =====================

    /**
     * Wakes a knocked player with the timer reason.
     * Removes the unconscious effect, restores partial HP and clears all knockdown data.
     *
     * @param player the player to wake
     */
    public static void wake(PlayerEntity player) {
        wakeWithReason(player, PlayerWokeUpEvent.Reason.TIMER);
    }

    /**
     * Wakes a knocked player via Conq Awakening and restores them to full HP.
     * Same as {@link #wake(PlayerEntity)} but HP is set to maxHp
     * instead of the partial wakeup fraction.
     *
     * @param player the player to wake
     */
    public static void awaken(PlayerEntity player) {
        wakeWithReason(player, PlayerWokeUpEvent.Reason.CONQ_AWAKENING);
    }

    /**
     * Force-wakes a knocked player with the force reason.
     *
     * @param player the player to force-wake
     */
    public static void forceWake(PlayerEntity player) {
        wakeWithReason(player, PlayerWokeUpEvent.Reason.FORCE);
    }

    /**
     * Removes a player from the knockdown/unconscious state and kills them.
     * Clears all knockdown data, removes the unconscious effect, ensures HP > 0,
     * then applies out-of-world damage.
     *
     * @param player the player to finalize
     */
    public static void finish(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        IJalverixKnockdown cap = JalverixKnockdownCapability.get(player);
        // Unlike the wake paths, this posts no PlayerWokeUpEvent, and a missing capability does
        // not stop the kill.
        if (cap != null) cap.clear();

        player.func_195063_d(ModEffects.UNCONSCIOUS.get());

        if (player.func_110143_aJ() <= 0.0f) {
            // A player at 0 HP or below is lifted to 1 so the final hit lands on a living player.
            player.func_70606_j(1.0f);
        }

        // Float.MAX_VALUE of out-of-world damage exceeds any health, so one hit kills.
        player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
    }

    /**
     * Internal wakeup implementation shared by all wake paths.
     *
     * @param player the player to wake
     * @param reason passed into the {@link PlayerWokeUpEvent}
     */
    private static void wakeWithReason(PlayerEntity player, PlayerWokeUpEvent.Reason reason) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        IJalverixKnockdown cap = JalverixKnockdownCapability.get(player);
        // Only knocked players wake; otherwise HP is unchanged and no event is posted.
        if (cap == null || !cap.isKnocked()) return;

        // This is read before clear(), which resets downedTime to 0; the event carries the saved
        // value.
        int downedTime = cap.getDownedTime();

        // Remove unconscious
        player.func_195063_d(ModEffects.UNCONSCIOUS.get());

        // Restore HP - full for Conq awakening, fraction otherwise
        float maxHp = player.func_110138_aP();
        if (reason == PlayerWokeUpEvent.Reason.CONQ_AWAKENING) {
            player.func_70606_j(maxHp);
        } else {
            // HP is set even if that lowers it: 20 max HP always wakes at 3.
            player.func_70606_j(maxHp * KnockdownConfig.WAKEUP_HP_FRACTION);
        }

        // Clear knockdown data
        cap.clear();

        // Posted after clear(), so listeners already see the player as not knocked.
        MinecraftForge.EVENT_BUS.post(new PlayerWokeUpEvent(player, reason, downedTime));
    }
}
