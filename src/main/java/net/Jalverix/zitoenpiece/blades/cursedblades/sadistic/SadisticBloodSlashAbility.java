/*
 * Defines a held area attack for Sadistic cursed blades that needs at least 67 trust. Using it
 * starts a continuity of HOLD_TIME ticks. The start event resets the damage interval, starts the
 * wide-arm animation and plays a spin sound. Each tick then slows the user and, when the interval
 * allows, hits every entity found within RANGE with a slash-marked source and applies bleeding
 * scaled by the player's honor through SadisticBloodlustPassive. The end event stops the animation
 * and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class SadisticBloodSlashAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/blood_slash.png");

    /**
     * Shared by the tooltip and onEnd, so the displayed cooldown and the real one cannot drift
     * apart.
     */
    private static final float COOLDOWN = 300F;
    private static final float BASE_DAMAGE = 10F;
    private static final float RANGE = 4F;
    private static final float MIN_TRUST = 67F;
    /**
     * Passed both to the tooltip and to triggerContinuity, so the shown hold time matches the real
     * one.
     */
    private static final int HOLD_TIME = 40;

    public static final AbilityCore<SadisticBloodSlashAbility> INSTANCE = new AbilityCore.Builder<>("Blood Slash",
            JalverixAbilityCategories.getCursedWeapon(), SadisticBloodSlashAbility::new)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(HOLD_TIME),
                    DealDamageComponent.getTooltip(BASE_DAMAGE),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE)
            )
            .setIcon(ICON)
            .setUnlockCheck(SadisticBloodSlashAbility::canUnlock)
            .build();

    /**
     * Paces damage inside one hold; onStart restarts it to zero so each activation counts from its
     * own start, not from a previous use.
     */
    private final Interval damageInterval = new Interval(15);

    private final DealDamageComponent dealDamageComponent;
    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final AnimationComponent animationComponent;

    public SadisticBloodSlashAbility(AbilityCore<SadisticBloodSlashAbility> core) {
        super(core);
        this.isNew = true;
        this.dealDamageComponent = new DealDamageComponent(this);
        // All three events use the same priority value, 100; onTick relies on onStart having reset
        // the interval and started the animation that onEnd stops.
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(100, this::onStart)
                .addTickEvent(100, this::onTick)
                .addEndEvent(100, this::onEnd);
        this.rangeComponent = new RangeComponent(this);
        this.animationComponent = new AnimationComponent(this);

        // Area queries keep only targets for which func_70089_S returns true.
        this.rangeComponent.setAreaCheck(new TargetsPredicate().selector(t -> t.func_70089_S()));

        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.rangeComponent, this.animationComponent);

        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Grants the ability only to a player whose func_184614_ca stack passes
     * CursedBladeUtils.isCursed and whose blade data is cursed, SADISTIC and at trust 67 or more;
     * a stack without the capability yields false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity))
            return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY).map(d -> {
            return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.SADISTIC
                    && d.getTrust() >= MIN_TRUST;
        }).orElse(false);
    }

    /**
     * Checks run in a fixed order and the first failure wins: a non-player fails without a
     * message, then the cursed-stack, personality and trust checks each give their own message; a
     * stack missing the capability fails with no message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        return weapon.getCapability(CursedBladeCapability.CAPABILITY).map(d -> {
            if (d.getPersonality() != ICursedBladeData.PersonalityType.SADISTIC)
                return AbilityUseResult.fail(new StringTextComponent("Requires a Sadistic blade!"));
            if (d.getTrust() < MIN_TRUST)
                return AbilityUseResult.fail(new StringTextComponent("Need 67+ trust!"));
            return AbilityUseResult.success();
        }).orElse(AbilityUseResult.fail(null));
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.damageInterval.restartIntervalToZero();
        this.animationComponent.start(entity, ModAnimations.BODY_ROTATION_WIDE_ARMS);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SPIN.get(),
                SoundCategory.PLAYERS, 2.0f, 0.75f + entity.func_70681_au().nextFloat() / 4.0f);
    }

    /**
     * Casts to PlayerEntity without checking, relying on canUseCheck having rejected non-players
     * before the ability could start.
     */
    private void onTick(LivingEntity entity, IAbility ability) {
        if (this.damageInterval.canTick()) {
            PlayerEntity player = (PlayerEntity) entity;
            ItemStack weapon = player.func_184614_ca();
            float spd = (float) GradeHelper.getGrade(weapon).getDamageBonus();
            // Damage grows with the blade's grade bonus, for example a bonus of 0.5 gives 10 * (1
            // + 0.5) = 15 per hit.
            float damage = BASE_DAMAGE * (1.0f + spd);

            int honor = SadisticBloodlustPassive.getHonor(player);
            // Floors the amplifier at 1, so honor 0 or -1 (table value 0) still bleeds at 1 while
            // honor -4 keeps 2; duration follows honor, for example -2 gives 100 ticks.
            int bleedAmp = Math.max(1, SadisticBloodlustPassive.getBleedAmplifier(honor));
            int bleedDur = SadisticBloodlustPassive.getBleedDuration(honor);

            ModDamageSource modSource = (ModDamageSource) this.dealDamageComponent.getDamageSource(entity);
            // The slash-marked source is built once per damage pulse and shared by every target in
            // the loop.
            AbilityDamageSource source = (AbilityDamageSource) (Object) modSource.setSlash();

            for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE)) {
                this.dealDamageComponent.hurtTarget(entity, target, damage, source);
                target.func_195064_c(new EffectInstance(
                        (Effect) ModEffects.BLEEDING.get(), bleedDur, bleedAmp));
            }
        }

        // A 5-tick effect renewed on every tick, so it lasts only while the hold continues and
        // wears off shortly after.
        entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 5, 1, false, false));

        // Replays the spin sound on every fifth tick of continue time, and only when field_72995_K
        // is false.
        if (!entity.field_70170_p.field_72995_K && this.continuousComponent.getContinueTime() % 5.0f == 0.0f) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SPIN.get(),
                    SoundCategory.PLAYERS, 2.0f, 0.75f + entity.func_70681_au().nextFloat() / 4.0f);
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // cooldownComponent comes from Ability, so the cooldown begins only when the hold ends,
        // not when it is used.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
