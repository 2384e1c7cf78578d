/*
 * Gives Helmsman players of level 5 and up a timed speed burst for the boat they ride. onUse
 * checks the profession, the level and that the player is riding a boat, then starts a continuous
 * phase whose length comes from DURATIONS. Each tick of that phase scales the boat's horizontal
 * motion, and leaving the boat stops the phase early. When the phase ends, the cooldown starts
 * with a length from COOLDOWNS. Both tables are indexed from UNLOCK_LEVEL, so level 5 maps to the
 * first entry.
 */
package net.Jalverix.zitoenpiece.abilities.profession.helmsman;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * Full Throttle — Helmsman Level 5 active ability.
 *
 * Once unlocked (level 5+), this ability boosts the player's boat by
 * amplifying its horizontal movement every tick. It requires the player
 * to be in a boat. Acts as a movement burst.
 *
 * Duration: 5s (Lv5) to 8s (Lv10+), scaling with Helmsman level.
 * Cooldown: 60s (Lv5) to 30s (Lv10+), also scaling with level.
 */
public class FullThrottleAbility extends Ability {

    /**
     * Acts both as the unlock gate and as the offset that turns a level into a table index in
     * getCooldown and getDuration.
     */
    public static final int UNLOCK_LEVEL = 5;

    /** Burst multiplier for boat speed (1.5× normal). */
    public static final float BURST_MULTIPLIER = 1.5F;

    /**
     * Its start, tick and end events drive the burst, and isBursting reports whether it is
     * running.
     */
    private final ContinuousComponent continuousComponent;

    public FullThrottleAbility(AbilityCore<FullThrottleAbility> core) {
        super(core);
        isNew = true;

        this.continuousComponent = new ContinuousComponent(this);
        this.continuousComponent.addStartEvent(this::onStart);
        this.continuousComponent.addTickEvent(this::onTick);
        this.continuousComponent.addEndEvent(this::onEnd);
        // The cooldown component is added with the continuous one because onEnd starts the
        // cooldown only when the burst ends.
        this.addComponents(this.continuousComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isHelmsman() && data.getProfessionLevel() >= UNLOCK_LEVEL;
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isHelmsman()) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You must be a Helmsman to use this ability!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        int level = profData.getProfessionLevel();
        // The level is checked again on use, beyond canUnlock, so a player whose data fails the
        // check cannot start the burst.
        if (level < UNLOCK_LEVEL) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You need Helmsman Level " + UNLOCK_LEVEL + " to use Full Throttle!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // Riding a boat is required at start, and onTick repeats the test every tick.
        if (!(player.func_184187_bx() instanceof net.minecraft.entity.item.BoatEntity)) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You must be in a boat to use Full Throttle!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // For example, level 7 gives index 2 and so 124 ticks, about 6.2 seconds.
        float duration = getDuration(level);
        this.continuousComponent.startContinuity(entity, duration);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        // Burst sound
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_193779_I, SoundCategory.PLAYERS, 1.5F, 1.5F);
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // When the profession data is missing, UNLOCK_LEVEL stands in for the level, which selects
        // the first table entry.
        int level = profData != null ? profData.getProfessionLevel() : UNLOCK_LEVEL;
        float durationSeconds = getDuration(level) / 20.0F;
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Leaving the boat stops the continuous phase at once instead of waiting for the duration
        // to run out.
        if (!(entity.func_184187_bx() instanceof net.minecraft.entity.item.BoatEntity)) {
            // Player got out of boat — stop early
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        net.minecraft.entity.item.BoatEntity boat = (net.minecraft.entity.item.BoatEntity) entity.func_184187_bx();
        // Amplify the boat's current horizontal movement every tick
        net.minecraft.util.math.vector.Vector3d motion = boat.func_213322_ci();
        // Squared x/z speed; the 0.001 threshold (about 0.032 blocks per tick) skips a boat that
        // is almost still.
        double horizSpeedSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
        if (horizSpeedSq > 0.001) {
            // Scale the horizontal velocity up by 7.5%
            double boostFactor = 1.0 + (0.075);
            // x and z grow by 7.5% on each tick they are applied and y is passed through
            // unchanged, so the boost acts on whatever motion the boat has each tick and does not
            // push a still boat.
            boat.func_213293_j(motion.field_72450_a * boostFactor, motion.field_72448_b, motion.field_72449_c * boostFactor);
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Full Throttle ended."), net.minecraft.util.Util.field_240973_b_);

        // Cooldown is picked by the current level, with the same UNLOCK_LEVEL fallback as onStart
        // when data is missing.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        int level = profData != null ? profData.getProfessionLevel() : UNLOCK_LEVEL;
        float cooldown = getCooldown(level);
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    /**
     * Returns true if the full throttle burst is active.
     */
    public boolean isBursting() {
        return this.continuousComponent.isContinuous();
    }

    private float getCooldown(int level) {
        // Index is level minus 5, clamped to 0..5: level 3 gives 1200, level 8 gives 840 and level
        // 12 gives 600.
        int idx = Math.max(0, Math.min(level - UNLOCK_LEVEL, COOLDOWNS.length - 1));
        return COOLDOWNS[idx];
    }

    private float getDuration(int level) {
        // Same clamping as getCooldown: level 5 gives 100 ticks and level 10 or above gives 160.
        int idx = Math.max(0, Math.min(level - UNLOCK_LEVEL, DURATIONS.length - 1));
        return DURATIONS[idx];
    }

    /**
     * Each level from 5 to 10 takes 120 off the cooldown.
     */
    private static final float[] COOLDOWNS = {
        1200.0F, 1080.0F, 960.0F, 840.0F, 720.0F, // Level 5-9
        600.0F                                     // Level 10+
    };

    /**
     * Durations in ticks, as onStart divides them by 20 to get seconds; each level adds 12 ticks.
     */
    private static final float[] DURATIONS = {
        100.0F, 112.0F, 124.0F, 136.0F, 148.0F, // Level 5-9
        160.0F                                    // Level 10+
    };
}
