/*
 * Runs a two-stage equipment ability for the Gryphon. The first stage is a short forward dash that
 * stuns whatever it passes through. The second is a rooted charge that ends in an area slam. Using
 * the ability starts a ContinuousComponent run of DASH_DURATION ticks. Its end event starts the
 * ChargeComponent, and the charge's end event calls releaseSlam, so control passes dash, then
 * charge, then slam. The hit tracker is cleared at each dash start and filters dash targets
 * through canHit, while the slam checks only for self. Cooldown starts after the slam, and also
 * when the ability is equipped.
 */
package net.Jalverix.zitoenpiece.abilities;

import java.awt.Color;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class GryphonPursuitAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("eopaddon", "gryphon_pursuit",
            new Pair[]{ImmutablePair.of("The user braces, then tears forward with the Gryphon. Anyone caught along the way is left reeling before the blade comes down.", null)});

    /**
     * Durations that feed EffectInstance are in ticks, so STUN_DURATION 60 keeps each dash effect
     * on for three seconds at twenty ticks per second.
     */
    private static final float COOLDOWN = 160.0F;
    private static final int CHARGE_TIME = 16;
    private static final float DAMAGE = 18.0F;
    private static final float DASH_DAMAGE = 12.0F;
    private static final float RADIUS = 5.0F;
    /**
     * The dash searches this radius on every tick around the moving user, so with DASH_DURATION 4
     * it sweeps four overlapping 1.7 areas along the path.
     */
    private static final float DASH_HIT_RADIUS = 1.7F;
    private static final float PIERCE = 0.25F;
    private static final float KNOCKBACK_STRENGTH = 2.2F;
    private static final int STUN_DURATION = 60;
    private static final int ANIMATION_DURATION = 8;
    private static final int DASH_DURATION = 4;
    private static final double DASH_SPEED = 1.0D;
    private static final int DUST_PARTICLE_COUNT = 24;

    /**
     * The advanced tooltip shows only the slam's DAMAGE and RADIUS, so changing DASH_DAMAGE or
     * DASH_HIT_RADIUS leaves the tooltip unchanged.
     */
    public static final AbilityCore<GryphonPursuitAbility> INSTANCE = new AbilityCore.Builder<>(
            "Gryphon Pursuit",
            AbilityCategory.EQUIPMENT,
            GryphonPursuitAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    DealDamageComponent.getTooltip(DAMAGE),
                    RangeComponent.getTooltip(RADIUS, RangeComponent.RangeType.AOE))
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceType(SourceType.SLASH)
            .setIcon(new ResourceLocation("mineminenomi", "textures/abilities/o_tatsumaki.png"))
            .setUnlockCheck(GryphonPursuitAbility::canUnlock)
            .build();

    private final DealDamageComponent dealDamageComponent;
    private final RangeComponent rangeComponent;
    private final AnimationComponent animationComponent;
    private final ChargeComponent chargeComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final ContinuousComponent continuousComponent;

    public GryphonPursuitAbility(AbilityCore<GryphonPursuitAbility> core)
    {
        super(core);
        this.isNew = true;
        this.dealDamageComponent = new DealDamageComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.animationComponent = new AnimationComponent(this);
        // The charge stage plays the charge animation, roots the user on every tick and fires the
        // slam when it ends.
        this.chargeComponent = new ChargeComponent(this).addStartEvent(this::startChargeEvent).addTickEvent(this::duringChargeEvent).addEndEvent(this::endChargeEvent);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        // Continuity drives the dash, and its end event is the only place here that starts the
        // charge.
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::startContinuityEvent).addTickEvent(this::duringContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.addComponents(new AbilityComponent[] {this.chargeComponent, this.continuousComponent, this.dealDamageComponent, this.rangeComponent, this.animationComponent, this.hitTrackerComponent});
        this.addCanUseCheck(AbilityHelper::requiresOnGround);
        this.addCanUseCheck(GryphonPursuitAbility::checkGryphonRequirements);
        this.addUseEvent(this::onUseEvent);
        super.addEquipEvent(this::equipEvent);
    }

    /**
     * Checks run in order and return on the first failure. A user without the Gryphon sees the
     * weapon message even when Haki Infusion is also off.
     */
    private static AbilityUseResult checkGryphonRequirements(LivingEntity entity, IAbility ability)
    {
        if (!entity.func_184614_ca().func_77973_b().equals(ModWeapons.GRYPHON.get())) return AbilityUseResult.fail(new StringTextComponent("You must be holding the Gryphon to use this move!"));
        if (!HakiHelper.hasInfusionActive(entity)) return AbilityUseResult.fail(new StringTextComponent("You must have Haoshoku Haki Infusion active to use this move!"));
        return AbilityUseResult.success();
    }

    private static boolean canUnlock(LivingEntity entity)
    {
        return hasItem(entity);
    }

    /**
     * Scans stacks until the first Gryphon match. Returns false when the list is empty or has no
     * match.
     */
    private static boolean hasItem(LivingEntity entity)
    {
        for (ItemStack stack : ItemsHelper.getAllInventoryItems(entity))
        {
            if (stack.func_77973_b().equals(ModWeapons.GRYPHON.get()))
            {
                return true;
            }
        }
        return false;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // The dash runs first; its end starts the charge that leads into the slam
        if (!this.continuousComponent.isContinuous() && !this.chargeComponent.isCharging())
        {
            this.continuousComponent.triggerContinuity(entity, DASH_DURATION);
        }
    }

    public void equipEvent(LivingEntity entity, Ability ability)
    {
        // Equipping starts the full COOLDOWN, so the ability cannot be used right after it is
        // equipped.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.start(entity, ModAnimations.ITTORYU_CHARGE, CHARGE_TIME);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        // Each charge tick reapplies a 5-tick MOVEMENT_BLOCKED effect, keeping the user rooted
        // through all 16 charge ticks. The effect then lapses within five ticks after the slam.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 0, false, false));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.stop(entity);
        this.releaseSlam(entity);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability)
    {
        // Clearing here lets targets struck in an earlier dash be hit again by the next one.
        this.hitTrackerComponent.clearHits();
        this.animationComponent.start(entity, ModAnimations.POINT_WEAPON);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 1.4F, 1.1F);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability)
    {
        // The method returns before moving or hitting anything on a tick where func_70089_S is
        // false.
        if (!entity.func_70089_S())
        {
            return;
        }
        Vector3d look = entity.func_70040_Z();
        // The y component is zeroed so the dash stays horizontal whatever the pitch. x and z are
        // scaled by DASH_SPEED and y by 1 before the entity is moved with MoverType.SELF.
        Vector3d dashVector = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c).func_216372_d(DASH_SPEED, 1.0D, DASH_SPEED);
        entity.func_213315_a(MoverType.SELF, dashVector);
        // One slash source with PIERCE 0.25 is built per tick and shared by every target hit on
        // that tick.
        AbilityDamageSource damageSource = (AbilityDamageSource) ((ModDamageSource) this.dealDamageComponent.getDamageSource(entity))
                .setSlash()
                .setPiercing(PIERCE);
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, DASH_HIT_RADIUS);
        for (LivingEntity target : targets)
        {
            // The area query can return the user, so the user is skipped along with any target the
            // tracker rejects.
            if (target == entity || !this.hitTrackerComponent.canHit(target))
            {
                continue;
            }
            boolean hit = this.dealDamageComponent.hurtTarget(entity, target, DASH_DAMAGE, damageSource);
            if (hit)
            {
                // All three effects last STUN_DURATION and apply only when hurtTarget reports a
                // hit, so a blocked or cancelled hit gives no stun.
                target.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), STUN_DURATION, 0, false, false));
                target.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), STUN_DURATION, 0, false, false));
                target.func_195064_c(new EffectInstance(ModEffects.ANTI_KNOCKBACK.get(), STUN_DURATION, 0, false, false));
                // The world is cast to ServerWorld here, so particles are only spawned when
                // field_72995_K is false.
                if (!entity.field_70170_p.field_72995_K)
                {
                    WyHelper.spawnParticles(ParticleTypes.field_197603_N, (ServerWorld) entity.field_70170_p, target.func_226277_ct_(), target.func_226278_cu_() + target.func_70047_e(), target.func_226281_cx_());
                }
            }
        }
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.stop(entity);
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void releaseSlam(LivingEntity entity)
    {
        // Each slam costs the held stack 1 durability via func_222118_a, with func_213361_c called
        // on the main hand.
        ItemStack stack = entity.func_184614_ca();
        stack.func_222118_a(1, entity, user -> user.func_213361_c(EquipmentSlotType.MAINHAND));
        this.animationComponent.start(entity, ModAnimations.STAB_DOWN, ANIMATION_DURATION);
        AbilityDamageSource damageSource = (AbilityDamageSource) ((ModDamageSource) this.dealDamageComponent.getDamageSource(entity))
                .setSlash()
                .setPiercing(PIERCE);
        Vector3d userPos = entity.func_213303_ch();
        // The slam has no hit tracker, so a target already hit during the dash is hit again for
        // DAMAGE within RADIUS 5.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RADIUS);
        for (LivingEntity target : targets)
        {
            if (target == entity)
            {
                continue;
            }
            boolean hit = this.dealDamageComponent.hurtTarget(entity, target, DAMAGE, damageSource);
            if (hit)
            {
                // The offset runs from the user to the target. A target at (+3, 0, +4) from the
                // user gives the unit vector (0.6, 0, 0.8) after func_72432_b.
                Vector3d direction = target.func_213303_ch().func_178788_d(userPos);
                // When func_189985_c shows the target sits on the user's position, a fixed +Z
                // direction is used instead of the func_72432_b result.
                if (direction.func_189985_c() < 0.0001D)
                {
                    direction = new Vector3d(0.0D, 0.0D, 1.0D);
                }
                else
                {
                    direction = direction.func_72432_b();
                }
                // The negated x and z of the direction go to func_233627_a_ with
                // KNOCKBACK_STRENGTH 2.2. For the example above the arguments are -0.6 and -0.8.
                target.func_233627_a_(KNOCKBACK_STRENGTH, -direction.field_72450_a, -direction.field_72449_c);
                if (!entity.field_70170_p.field_72995_K)
                {
                    // Lightning is spawned once for each target the slam actually hurt, and only
                    // on the server branch.
                    spawnConquerorsLightning(entity, target);
                }
            }
        }
        if (!entity.field_70170_p.field_72995_K)
        {
            ServerWorld serverWorld = (ServerWorld) entity.field_70170_p;
            WyHelper.spawnParticles(ParticleTypes.field_197626_s, serverWorld, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.5D, entity.func_226281_cx_());
            for (int i = 0; i < DUST_PARTICLE_COUNT; i++)
            {
                // Taking the square root of a uniform value spreads the dust evenly over the area
                // of the disk rather than bunching it at the centre. A draw of 0.25 gives
                // sqrt(0.25) × 5 = 2.5 blocks out.
                double angle = this.random.nextDouble() * Math.PI * 2.0D;
                double dist = Math.sqrt(this.random.nextDouble()) * RADIUS;
                double x = entity.func_226277_ct_() + Math.cos(angle) * dist;
                double z = entity.func_226281_cx_() + Math.sin(angle) * dist;
                WyHelper.spawnParticles(ParticleTypes.field_197598_I, serverWorld, x, entity.func_226278_cu_() + 0.1D, z);
            }
        }
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.9F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 0.6F);
        // The cooldown starts only after the slam resolves, so the dash and charge never count
        // toward it.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void spawnConquerorsLightning(LivingEntity attacker, LivingEntity target)
    {
        // The outline takes the attacker's Haoshoku colour through WyHelper.intToRGB with 50 as
        // its second argument. The fill is set to black with alpha 100.
        Color outline = WyHelper.intToRGB(HakiHelper.getHaoshokuColour(attacker), 50);
        // The discharge is built with the target as its first argument and placed 1.5 above the
        // target's position. It uses the target's field_70177_z and field_70125_A, then lives for
        // 15 ticks.
        LightningDischargeEntity discharge = new LightningDischargeEntity(target, target.func_226277_ct_(), target.func_226278_cu_() + 1.5D, target.func_226281_cx_(), target.field_70177_z, target.field_70125_A);
        discharge.setAliveTicks(15);
        discharge.setLightningLength(6.0F);
        discharge.setColor(new Color(0, 0, 0, 100));
        discharge.setOutlineColor(outline);
        discharge.setRenderTransparent();
        discharge.setDetails(4);
        discharge.setDensity(4);
        discharge.setSize(1.0F);
        discharge.setSkipSegments(1);
        target.field_70170_p.func_217376_c(discharge);
    }
}
