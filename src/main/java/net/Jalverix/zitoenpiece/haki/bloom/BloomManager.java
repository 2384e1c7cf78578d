package net.Jalverix.zitoenpiece.haki.bloom;

import java.util.Random;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.effects.HakiBloomEffect;
import net.Jalverix.zitoenpiece.events.hakisystem.AbilityProgressionTracker;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Server-side bloom rolling and cooldown tracking, called by {@link BloomTriggerHandler}
 * on threshold-cross and potion-expiry events.
 *
 * <p>Bloom is a potion effect, so its state reaches the client through the vanilla effect sync.
 *
 * <p>{@link #onThresholdCrossing(PlayerEntity, LivingEntity)} rolls for bloom and stacks.
 * {@link #onBloomExpired(PlayerEntity, int)} counts the bloom and starts cooldown.
 * {@link #isOnCooldown(PlayerEntity)} reports whether the cooldown is still active.
 */
public final class BloomManager {

    /** Trigger at 30% max HP. */
    public static final float HP_THRESHOLD_PERCENT = 0.30f;

    /** Chance to roll a fresh Tier I bloom. */
    public static final float INITIAL_ROLL_CHANCE = 0.05f;

    /** Chance to chain I→II when already at Tier I. */
    public static final float CHAIN_TO_II_CHANCE = 0.18f;

    /** Chance to chain II→III from Tier II. */
    public static final float CHAIN_TO_III_CHANCE = 0.05f;

    /** Cooldown between blooms (server ticks). 36000 = 30 minutes. */
    public static final int COOLDOWN_TICKS = 36_000;

    private BloomManager() {}

    /**
     * Called when the player crosses the HP threshold. Rolls for bloom application or
     * tier escalation. The {@code attacker} parameter is currently unused.
     */
    public static void onThresholdCrossing(PlayerEntity player, LivingEntity attacker) {
        // currentTier is read before the fresh roll, so a bloom started in this call cannot also
        // escalate in the same call.
        if (player.field_70170_p.field_72995_K) return;

        int currentTier = HakiBloomEffect.getCurrentTier(player);
        Random rand = player.func_70681_au();

        // Trait modifier: Will of D doubles every roll chance on the player.
        float traitMultiplier = 1.0f;
        ITraitData traitData = TraitCapability.get(player);
        if (traitData != null && traitData.getTrait() == Trait.WILL_OF_D) {
            traitMultiplier = 2.0f;
        }

        if (currentTier == 0) {
            if (isOnCooldown(player)) return;
            // Roll a fresh bloom at Tier I.
            if (rand.nextFloat() < INITIAL_ROLL_CHANCE * traitMultiplier) {
                applyBloom(player, 1);
            }
            return;
        }

        // Currently blooming. Check stack cap + progression gating.
        if (currentTier >= 3) return; // already at max tier

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // Chaining requires at least one completed bloom.
        if (stats.getHakiBloomCount() == 0) {
            return;
        }

        // Tier 3 and above already returned, so here the tier is 1 or 2.
        float chainChance = (currentTier == 1) ? CHAIN_TO_II_CHANCE : CHAIN_TO_III_CHANCE;
        if (rand.nextFloat() < chainChance * traitMultiplier) {
            upgradeBloom(player, currentTier + 1);
        }
    }

    /**
     * Called when a Haki Bloom potion expires. Increments the bloom count, starts the
     * cooldown and clears the {@code inHakiBloom} flag.
     *
     * @param player               player whose bloom expired
     * @param finalAmplifierWhole  amplifier the bloom had when it expired
     */
    public static void onBloomExpired(PlayerEntity player, int finalAmplifierWhole) {
        if (player.field_70170_p.field_72995_K) return;

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // The expiry time is stamped from the world's game time, and isOnCooldown compares against
        // that same clock.
        stats.alterHakiBloomCount(1);
        stats.setHakiBloomCooldownEnd(player.field_70170_p.func_82737_E() + COOLDOWN_TICKS);
        stats.setInHakiBloom(false);

        // Chat feedback.
        int finalTier = HakiBloomEffect.tierFromAmplifier(finalAmplifierWhole);
        player.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                + "Your Haki Bloom subsides. (Reached Tier "
                + HakiBloomEffect.tierRoman(finalTier) + ")"),
                player.func_110124_au());
    }

    /** Returns true if the bloom cooldown is still active. */
    public static boolean isOnCooldown(PlayerEntity player) {
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return false;
        // Uses a strict less-than, so the cooldown ends on exactly the stored tick. Missing stats
        // mean no cooldown.
        return player.field_70170_p.func_82737_E() < stats.getHakiBloomCooldownEnd();
    }

    /** Applies Bloom at the given tier index. */
    private static void applyBloom(PlayerEntity player, int tier) {
        int amplifier = HakiBloomEffect.amplifierForTier(tier);
        // A negative amplifier means the tier has no mapping, and then nothing is applied or
        // announced.
        if (amplifier < 0) return;
        // 6000 ticks = 5 minutes.
        EffectInstance effect = new EffectInstance(
                ModEffects.HAKI_BLOOM.get(),
                6_000,
                amplifier,
                false,
                false,
                true);
        player.func_195064_c(effect);
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats != null) stats.setInHakiBloom(true);
        AbilityProgressionTracker.onHakiBloom(player);

        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Your Haki blooms! " + TextFormatting.YELLOW + "(Bloom "
                + HakiBloomEffect.tierRoman(tier) + ")"),
                player.func_110124_au());
    }

    /** Replaces Bloom I with Bloom II, or Bloom II with Bloom III, preserving duration. */
    private static void upgradeBloom(PlayerEntity player, int newTier) {
        EffectInstance current = player.func_70660_b(ModEffects.HAKI_BLOOM.get());
        if (current == null) return;
        int remainingDuration = current.func_76459_b();
        int amplifier = HakiBloomEffect.amplifierForTier(newTier);
        if (amplifier < 0) return;
        // Removing first makes the new instance replace the old one instead of being merged with
        // it. Removal is not expiry, so no bloom is counted and no cooldown starts.
        player.func_195063_d(ModEffects.HAKI_BLOOM.get());
        EffectInstance upgraded = new EffectInstance(
                ModEffects.HAKI_BLOOM.get(),
                remainingDuration,
                amplifier,
                false,
                false,
                true);
        player.func_195064_c(upgraded);
        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Your Haki Bloom escalates! " + TextFormatting.YELLOW + "(Bloom "
                + HakiBloomEffect.tierRoman(newTier) + ")"),
                player.func_110124_au());
    }
}
