/*
 * Implements a held spinning attack for a Hungering cursed blade with at least 67 trust. A use
 * starts a continuous phase of HOLD_TIME ticks. onStart resets the damage interval and starts the
 * animation and sound. onTick pulses damage and Haki theft on every target in range whenever the
 * interval allows, and keeps the user slowed, and onEnd stops the animation and starts the
 * cooldown. The interval and the components are per-instance state shared by these three hooks.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Soul Cleave — skill for the Hungering personality.
 * Hold to unleash a spinning edge that deals heavy damage and steals Haki.
 *
 * Trust: 67+
 */
public class HungeringSoulCleaveAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/soul_cleave.png");

    private static final float COOLDOWN  = 260.0F;
    private static final float BASE_DAMAGE = 12.0F;
    private static final float HAKI_STEAL  = 0.05F;  // 5% max Haki sapped per damage interval
    /**
     * Checked in both canUnlock and canUseCheck. The failure message hard-codes 67, so it must be
     * edited together with this value.
     */
    private static final float MIN_TRUST   = 67.0F;
    /**
     * This radius is passed to getTargetsInArea on each pulse and shown in the tooltip as an area
     * range.
     */
    private static final float RANGE       = 3.5F;
    /**
     * This length is passed to triggerContinuity, and the tooltip reads it too.
     */
    private static final int   HOLD_TIME   = 60;

    public static final AbilityCore<HungeringSoulCleaveAbility> INSTANCE =
            new AbilityCore.Builder("Soul Cleave", JalverixAbilityCategories.getCursedWeapon(), HungeringSoulCleaveAbility::new)
                    .addAdvancedDescriptionLine(
                            AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN),
                            ContinuousComponent.getTooltip(HOLD_TIME),
                            DealDamageComponent.getTooltip(BASE_DAMAGE),
                            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
                    .setIcon(ICON)
                    .setUnlockCheck(HungeringSoulCleaveAbility::canUnlock)
                    .build();

    /**
     * Restarted in onStart so each spin begins with a fresh count; onTick checks it every tick and
     * acts only when it allows.
     */
    private final Interval              damageInterval      = new Interval(15); // every 3/4 of a second
    private final DealDamageComponent   dealDamageComponent = new DealDamageComponent(this);
    /**
     * All three hooks are attached here at field initialisation, so they exist before the
     * constructor body registers the component.
     */
    private final ContinuousComponent   continuousComponent = new ContinuousComponent(this)
            .addStartEvent(100, this::onStart)
            .addTickEvent(100, this::onTick)
            .addEndEvent(100, this::onEnd);
    private final RangeComponent        rangeComponent      = new RangeComponent(this);
    private final AnimationComponent    animationComponent  = new AnimationComponent(this);

    public HungeringSoulCleaveAbility(AbilityCore<HungeringSoulCleaveAbility> core) {
        super(core);
        this.isNew = true;
        // Area targets are filtered by func_70089_S(), which rangeComponent applies when onTick
        // collects targets.
        this.rangeComponent.setAreaCheck(new TargetsPredicate().selector(e -> e.func_70089_S()));

        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.rangeComponent, this.animationComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Applies the same gate as canUseCheck but returns false without a message; a missing
     * capability also gives false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) return false;
        return stack.getCapability(CursedBladeCapability.CAPABILITY)
                .map(cap -> cap.isCursed()
                        && cap.getPersonality() == ICursedBladeData.PersonalityType.HUNGERING
                        && cap.getTrust() >= MIN_TRUST)
                .orElse(false);
    }

    /**
     * Fails with a message for a non-cursed stack, then a wrong personality, then trust below
     * MIN_TRUST, in that order; a missing capability fails without a message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        }
        return stack.getCapability(CursedBladeCapability.CAPABILITY)
                .map(cap -> {
                    if (cap.getPersonality() != ICursedBladeData.PersonalityType.HUNGERING)
                        return AbilityUseResult.fail(new StringTextComponent("Requires a Hungering blade!"));
                    if (cap.getTrust() < MIN_TRUST)
                        return AbilityUseResult.fail(new StringTextComponent("Need 67+ trust!"));
                    return AbilityUseResult.success();
                })
                .orElse(AbilityUseResult.fail(null));
    }

    /**
     * The use only starts the continuous phase; all effects come from the hooks that
     * continuousComponent runs.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // Restarting here keeps a count left over from a previous spin from shifting when this
        // spin's first pulse lands.
        this.damageInterval.restartIntervalToZero();
        this.animationComponent.start(entity, ModAnimations.BODY_ROTATION_WIDE_ARMS);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SPIN.get(), SoundCategory.PLAYERS,
                2.0F, 0.75F + entity.func_70681_au().nextFloat() / 4.0F);
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (this.damageInterval.canTick()) {
            // The cast relies on canUseCheck having already rejected non-players.
            PlayerEntity player = (PlayerEntity) entity;

            // The damage source is fetched once per pulse, marked as slash, then reused for every
            // target.
            AbilityDamageSource damageSource = ((ModDamageSource) this.dealDamageComponent.getDamageSource(entity)).setSlash();
            List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);

            // Each target in range takes BASE_DAMAGE and loses Haki in the same pass, and the
            // theft runs whatever hurtTarget returns.
            for (LivingEntity target : targets) {
                // Deal slash damage
                this.dealDamageComponent.hurtTarget(entity, target, BASE_DAMAGE, damageSource);

                // Steal Haki from target and give to player
                IHakiData targetHaki = HakiDataCapability.get(target);
                if (targetHaki != null && targetHaki.getMaxOveruse() > 0) {
                    // Takes 5% of max overuse, floored at 1: a max of 400 gives 20 and a max of 10
                    // gives 1. This raises the target's overuse.
                    int stealAmount = Math.max(1, (int)(targetHaki.getMaxOveruse() * HAKI_STEAL));
                    targetHaki.alterHakiOveruse(stealAmount);

                    IHakiData playerHaki = HakiDataCapability.get(player);
                    // Skipped when the player's overuse is 0. Otherwise the overuse is lowered by
                    // min(stealAmount, current), so it never drops below zero: 8 current and 20
                    // stolen gives 0.
                    if (playerHaki != null && playerHaki.getHakiOveruse() > 0) {
                        // Cursed blade absorbs the stolen Haki (negative overuse = relief)
                        playerHaki.alterHakiOveruse(-Math.min(stealAmount, playerHaki.getHakiOveruse()));
                    }
                }
            }
        }

        // Slow the player while spinning
        entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 5, 1, false, false));

        // The effect above lasts 5 ticks and is reapplied every tick, so it lapses soon after the
        // spin ends. The sound repeats only when field_72995_K is false and the continue time is a
        // multiple of 5, with a random pitch from 0.75 to 1.0.
        if (!entity.field_70170_p.field_72995_K && this.continuousComponent.getContinueTime() % 5.0F == 0.0F) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SPIN.get(), SoundCategory.PLAYERS,
                    2.0F, 0.75F + entity.func_70681_au().nextFloat() / 4.0F);
        }
    }

    /**
     * The cooldown starts here, so it runs only after the spin finishes, not when it begins.
     */
    private void onEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
