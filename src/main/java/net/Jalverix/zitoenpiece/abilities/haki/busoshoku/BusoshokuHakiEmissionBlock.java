package net.Jalverix.zitoenpiece.abilities.haki.busoshoku;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Lazy;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireAbilityComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 *
 * Active ability that envelops the user's hand palms in Emission Haki, forming an
 * absolute shield that nullifies incoming damage.
 *
 * The stance roots the user in place and plays an animation while active.
 * Each successful block drains additional Haki, knocks the attacker back and spawns a visual feedback particle.
 */
public class BusoshokuHakiEmissionBlock extends Ability {

    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "busoshoku_haki_emission_block",
            ImmutablePair.of("Envelops the user's handpalms in Emission Haki, forming an absolute shield that nullifies damage.", null),
            ImmutablePair.of("Each successful block drains an additional amount of Haki.", null));

    /** Passive Haki drain per tick while the shield stance is active */
    public static final float PASSIVE_HAKI_DRAIN_PER_TICK = 1.0F;
    /** Additional Haki drained each time the shield successfully blocks an attack */
    public static final float BLOCK_HAKI_DRAIN = 100.0F;

    /**
     * 250 ticks is the base cooldown. The end event scales it by mastery, e.g. a multiplier of 0.8
     * gives 200 ticks.
     */
    private static final int BASE_COOLDOWN = 250;
    /**
     * 60 ticks is 3 seconds. It is scaled by mastery and truncated, e.g. 60 × 1.33 = 79.8, which
     * becomes 79.
     */
    private static final int BASE_DURATION = 60;
    private static final float ACTIVATION_HAKI_COST = 50F;
    /**
     * Horizontal push given to a blocked attacker before the mastery multiplier is applied.
     */
    private static final double BASE_KNOCKBACK_STRENGTH = 2.0D;

    private static final ResourceLocation EMISSION_PREREQ_ID =
            new ResourceLocation("mineminenomi", "busoshoku_haki_emission");

    /**
     * The prerequisite core is looked up on first access, which happens in the constructor. It is
     * then reused by every instance.
     */
    private static final Lazy<AbilityCore<?>> EMISSION_CORE = Lazy.of(() ->
            AbilityCore.get(EMISSION_PREREQ_ID));

    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final DamageTakenComponent damageTakenComponent;
    private final RequireAbilityComponent requireAbilityComponent;

    public BusoshokuHakiEmissionBlock(AbilityCore<BusoshokuHakiEmissionBlock> core) {
        super(core);
        this.isNew = true;
        this.setCooldown(BASE_COOLDOWN);

        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);

        this.animationComponent = new AnimationComponent(this);

        this.damageTakenComponent = new DamageTakenComponent(this)
                .addOnAttackEvent(this::onDamageTaken);

        // The block can only start while the Emission ability is active.
        this.requireAbilityComponent = new RequireAbilityComponent(this,
                new RequireAbilityComponent.CheckData(EMISSION_CORE.get(), RequireAbilityComponent.IS_ACTIVE));

        this.addComponents(
                this.continuousComponent,
                this.animationComponent,
                this.damageTakenComponent,
                this.requireAbilityComponent);

        this.addCanUseCheck((entity, ability) -> HakiHelper.canEnableHaki(entity)
                ? AbilityUseResult.success()
                : AbilityUseResult.fail(new StringTextComponent("Haki is fatigued.")));

        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity user) {
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            return WillpowerDataCapability.get(player)
                    .map(wp -> wp.isTalentUnlocked("buso_emission_block"))
                    .orElse(false);
        }
        return false;
    }

    public static AbilityCore<BusoshokuHakiEmissionBlock> getRegisteredCore() {
        return ModAbilities.BUSOSHOKU_HAKI_EMISSION_BLOCK.get();
    }

    // -------------------------------------------------------------------------
    // Core Logic
    // -------------------------------------------------------------------------
    public ContinuousComponent getContinuousComponent() {
        return this.continuousComponent;
    }

    /**
     * Called when the user first activates the ability (raises their palms).
     *
     * Requires Emission to be active, starts the stance for a mastery-scaled
     * duration and applies the ACTIVATION_HAKI_COST upfront, syncing it to the player.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Without an active Emission, nothing starts and no Haki is spent.
        if (!this.requireAbilityComponent.checkRequirements(entity))
            return;

        // Apply mastery duration tier to max lasting time
        float durationMultiplier = HakiMasteryHelper.getEmissionBlockDurationTierMultiplier(entity);
        int modifiedDuration = (int)(BASE_DURATION * durationMultiplier);
        boolean wasContinuous = this.continuousComponent.isContinuous();
        this.continuousComponent.triggerContinuity(entity, modifiedDuration);
        if (wasContinuous || !this.continuousComponent.isContinuous())
            return;

        IHakiData hakiProps = HakiDataCapability.get(entity);
        if (hakiProps != null) {
            // The activation cost is added to overuse before the first tick. Only server players
            // are sent the new value.
            hakiProps.alterHakiOveruse((int) ACTIVATION_HAKI_COST);
            if (entity instanceof ServerPlayerEntity) new SyncHakiOverusePacket(hakiProps.getHakiOveruse()).sendToClient((ServerPlayerEntity) entity);
        }
    }

    /**
     * Starts the continuous stance: plays the pointing animation and SFX.
     */
    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.POINT_ARMS);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.BUSOSHOKU_HAKI_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.2F);
    }

    /**
     * Called every tick while the shield stance is active (server side):
     *  - Stops horizontal movement and pushes the user down (rooted stance)
     *  - Applies maximum Slowness
     *  - Drains PASSIVE_HAKI_DRAIN_PER_TICK haki each tick
     *  - Stops the stance if the user falls into Haki overuse
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Movement locking, slowness and drain run only on the server.
        if (entity.field_70170_p.field_72995_K)
            return;

        IHakiData hakiProps = HakiDataCapability.get(entity);
        if (hakiProps == null)
            return;

        // Lock user to a stationary, rooted stance
        AbilityHelper.setDeltaMovement(entity, 0, -5, 0);

        // Slowness with amplifier 255
        entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 2, 255, false, false));

        // Apply mastery drain tier multiplier to passive drain
        float drainMultiplier = HakiMasteryHelper.getEmissionBlockDrainTierMultiplier(entity);
        float actualDrain = PASSIVE_HAKI_DRAIN_PER_TICK * drainMultiplier;
        // Drain is at least 1 per tick, and fractions are dropped. A multiplier of 0.5 still
        // drains 1, and 2.7 drains 2.
        hakiProps.alterHakiOveruse((int) Math.max(1, actualDrain));

        // End the stance if the user has entered Haki overuse
        if (HakiHelper.checkForHakiOveruse(entity, 1))
            this.continuousComponent.stopContinuity(entity);
    }

    /**
     * Fires whenever the user is damaged. If the shield is active and the damage
     * is positive, the damage is fully cancelled; on the server the scaled
     * BLOCK_HAKI_DRAIN is consumed unless the user is already in overuse.
     */
    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource damageSource, float dmg) {
        // Inactive stance, zero or negative damage, and NaN all pass through unchanged.
        if (!this.continuousComponent.isContinuous() || !(dmg > 0.0F))
            return dmg;

        // The client cancels the hit without draining. Drain, knockback and effects happen only on
        // the server.
        if (entity.field_70170_p.field_72995_K)
            return 0.0F;

        IHakiData hakiProps = HakiDataCapability.get(entity);
        if (hakiProps == null)
            return dmg;

        // If already too fatigued to even maintain the stance, let the hit through
        if (HakiHelper.checkForHakiOveruse(entity, 3))
            return dmg;

        // Apply mastery hit-drain tier to the block cost
        float hitDrainMultiplier = HakiMasteryHelper.getEmissionBlockHitDrainTierMultiplier(entity);
        // Example: a hit-drain multiplier of 0.75 makes each block cost 75 Haki.
        float actualBlockDrain = BLOCK_HAKI_DRAIN * hitDrainMultiplier;
        hakiProps.alterHakiOveruse((int) actualBlockDrain);

        // --- Apply mastery knockback tier multiplier ---
        LivingEntity attacker = damageSource.func_76346_g() instanceof LivingEntity
                ? (LivingEntity) damageSource.func_76346_g() : null;
        if (attacker != null) {
            float knockbackTierMultiplier = HakiMasteryHelper.getEmissionBlockKnockbackTierMultiplier(entity);
            double scaledKnockback = BASE_KNOCKBACK_STRENGTH * knockbackTierMultiplier;
            // Unit direction from the user toward the attacker. Only its horizontal parts are
            // used.
            Vector3d knockbackDir = attacker.func_213303_ch()
                    .func_178788_d(entity.func_213303_ch()).func_72432_b();
            // Example: a multiplier of 1.5 gives a strength of 3.0. A direction of (0.6, 0, 0.8)
            // then gives a velocity of (1.8, 0.25, 2.4), with a fixed upward lift.
            attacker.func_213293_j(knockbackDir.field_72450_a * scaledKnockback, 0.25D, knockbackDir.field_72449_c * scaledKnockback);
            attacker.field_70133_I = true;
        }
        spawnBlockParticle(entity, hakiProps);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.BUSOSHOKU_HAKI_SFX.get(), SoundCategory.PLAYERS, 1.5F, 1.5F);

        // Returning 0 cancels the whole hit, whatever its size.
        return 0.0F;
    }

    /**
     * Spawns an EMISSION_BURST particle directly in front of the user's
     * outstretched palms to signal each successful block and give the user
     * immediate, unambiguous visual feedback.
     */
    private void spawnBlockParticle(LivingEntity entity, IHakiData hakiProps) {
        // Particles are only spawned from a server world.
        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        int hakiColour = hakiProps.getHaoshokuHakiColour() != 0
                ? hakiProps.getHaoshokuHakiColour()
                : 0xFFAA00;

        Vector3d look = entity.func_70040_Z();
        // Place the burst ~1.5 blocks in front of the user, at chest height
        double spawnOffset = 1.5D;
        double px = entity.func_226277_ct_() + look.field_72450_a * spawnOffset;
        // The vertical look direction is ignored, so the burst stays at chest height. Example: an
        // eye height of 1.62 puts it about 1.3 above the feet.
        double py = entity.func_226278_cu_() + entity.func_70047_e() * 0.8D;
        double pz = entity.func_226281_cx_() + look.field_72449_c * spawnOffset;

        WyHelper.spawnParticleEffect(
                ModParticleEffects.EMISSION_BURST.get(),
                entity, px, py, pz);
    }

    /**
     * Stops the stance animation and starts the mastery-scaled cooldown.
     */
    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // Cooldown scales with mastery tier
        float cooldownMultiplier = HakiMasteryHelper.getEmissionBlockCooldownTierMultiplier(entity);
        // The mastery multiplier replaces the cooldown set in the constructor each time the stance
        // ends.
        float modifiedCooldown = BASE_COOLDOWN * cooldownMultiplier;
        this.cooldownComponent.startCooldown(entity, modifiedCooldown);
    }
}
