/*
 * Drives a mob's Transmission ability by hand as a plain Goal. func_75250_a picks the moment,
 * func_75249_e starts the ability's charge component, and the goal keeps running while that
 * ability reports charging or continuous. A trigger needs a living player target 15 to 70 blocks
 * away in line of sight and the ability found and off cooldown. The target must then be fleeing,
 * be morphed, or, beyond 30 blocks, pass a 15 percent roll. The isActive flag and a call counter
 * that resets on each start stop the goal from re-entering while it runs and space attempts at
 * least 100 calls apart.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki;

import java.util.EnumSet;
import java.util.Optional;

import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiTransmissionAbility;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Goal that makes mobs use Transmission ability on players
 * who are running away or have morphed.
 * 
 * Uses direct component calls instead of ability.use().
 */
public class HaoshokuTransmissionWrapperGoal extends Goal {

    private static final Logger LOGGER = LogManager
            .getLogger("JalverixPiece/TransmissionGoal");

    // How often to attempt using Transmission (in ticks)
    private static final int ATTEMPT_COOLDOWN = 100; // 5 seconds

    // Range band in which the goal may trigger
    private static final double MIN_RANGE = 15.0D;
    /**
     * Together with MIN_RANGE this forms a closed band. A target at 10 or 80 blocks is rejected,
     * and one at 40 passes.
     */
    private static final double MAX_RANGE = 70.0D;

    // Chance of a random trigger at long range (out of 100)
    private static final int USE_CHANCE = 15;

    // Charge time in ticks
    private static final float CHARGE_TIME = 40.0f;

    private final MobEntity entity;
    /**
     * Cached on the first successful lookup and reused for the life of the goal, never cleared.
     */
    private HaoshokuHakiTransmissionAbility ability;
    private PlayerEntity target;
    /**
     * Limits the missing-ability warning to one log line per goal instance.
     */
    private boolean abilityNotFoundLogged = false;

    /**
     * Counts calls to func_75250_a, which is the only place it is incremented, and is compared
     * against ATTEMPT_COOLDOWN there.
     */
    private int ticksSinceLastAttempt = 0;
    private boolean isActive = false;

    public HaoshokuTransmissionWrapperGoal(MobEntity entity) {
        this.entity = entity;
        // Claims movement and look control, so other goals using either flag cannot run alongside
        // this one.
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Searches the mob's equipped abilities only while nothing is cached. If the ability
     * capability itself is missing, nothing is logged and the lookup repeats on the next call.
     */
    private HaoshokuHakiTransmissionAbility getAbility() {
        if (this.ability == null) {
            IAbilityData abilityData = AbilityDataCapability.get(this.entity);
            if (abilityData != null) {
                IAbility equipped = abilityData.getEquippedAbility(ModAbilities.TRANSMISSION.get());
                if (equipped instanceof HaoshokuHakiTransmissionAbility) {
                    this.ability = (HaoshokuHakiTransmissionAbility) equipped;
                    LOGGER.debug("Found Transmission ability for {}", this.entity.func_200200_C_().getString());
                } else if (!this.abilityNotFoundLogged) {
                    LOGGER.warn("Transmission ability NOT found for {}", this.entity.func_200200_C_().getString());
                    this.abilityNotFoundLogged = true;
                }
            }
        }
        return this.ability;
    }

    @Override
    public boolean func_75250_a() {
        // Incremented before every early return, so each call counts toward ATTEMPT_COOLDOWN
        // whether or not the goal can start.
        this.ticksSinceLastAttempt++;

        // Set true in func_75249_e and cleared by func_75253_b or func_75251_c, so the goal cannot
        // start again while it is running.
        if (this.isActive) {
            return false;
        }

        if (this.ticksSinceLastAttempt < ATTEMPT_COOLDOWN) {
            return false;
        }

        HaoshokuHakiTransmissionAbility abl = this.getAbility();
        if (abl == null) {
            return false;
        }

        // Must have target
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        if (!(this.entity.func_70638_az() instanceof PlayerEntity)) {
            return false;
        }

        this.target = (PlayerEntity) this.entity.func_70638_az();

        // Check range
        double distance = this.entity.func_70032_d(this.target);
        if (distance < MIN_RANGE || distance > MAX_RANGE) {
            return false;
        }

        // Must have line of sight
        if (!this.entity.func_70685_l(this.target)) {
            return false;
        }

        // Check cooldown
        boolean isOnCooldown = abl.getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        // Check if already charging/active
        boolean isCharging = abl.getComponent(ModAbilityKeys.CHARGE)
                .map(ChargeComponent::isCharging).orElse(false);
        boolean isContinuous = abl.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(ContinuousComponent::isContinuous).orElse(false);

        // An ability that is already charging or running is left alone, so a charge in progress is
        // never restarted.
        if (isCharging || isContinuous) {
            return false;
        }

        // Check conditions: player running away OR player morphed
        boolean runningAway = this.isPlayerRunningAway();
        boolean morphing = this.isPlayerMorphing();

        if (runningAway) {
            LOGGER.debug("{} using Transmission - target is FLEEING", this.entity.func_200200_C_().getString());
            return true;
        }

        if (morphing) {
            LOGGER.debug("{} using Transmission - target is MORPHED", this.entity.func_200200_C_().getString());
            return true;
        }

        // Fallback: occasionally use anyway at long range
        if (distance > 30 && this.entity.func_70681_au().nextInt(100) < USE_CHANCE) {
            // Reached only when the target is neither fleeing nor morphed. nextInt(100) gives 0 to
            // 99, and values 0 to 14 trigger, so each call that gets this far beyond 30 blocks has
            // a 15 percent chance.
            LOGGER.debug("{} using Transmission - random trigger at range {}",
                    this.entity.func_200200_C_().getString(), distance);
            return true;
        }

        return false;
    }

    @Override
    public boolean func_75253_b() {
        // Continue while charging or active
        if (this.target == null || !this.target.func_70089_S()) {
            return false;
        }

        HaoshokuHakiTransmissionAbility abl = this.getAbility();
        if (abl == null) {
            return false;
        }

        boolean isCharging = abl.getComponent(ModAbilityKeys.CHARGE)
                .map(ChargeComponent::isCharging).orElse(false);
        boolean isContinuous = abl.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(ContinuousComponent::isContinuous).orElse(false);

        // Update active state
        this.isActive = isCharging || isContinuous;

        // isActive mirrors the ability's state here. Once charging and continuous have both ended,
        // this returns false and the goal stops.
        return this.isActive;
    }

    @Override
    public void func_75249_e() {
        // Because the counter resets here, the next start needs at least 100 more calls to
        // func_75250_a.
        this.ticksSinceLastAttempt = 0;
        this.isActive = true;

        if (this.target != null) {
            GoalUtil.lookAtEntity(this.entity, this.target);
            this.entity.func_70671_ap().func_75651_a(this.target, 30.0f, 30.0f);
        }

        // Reset haki overuse
        IHakiData hakiData = HakiDataCapability.get(this.entity);
        if (hakiData != null) {
            hakiData.setHakiOveruse(0);
        }

        // Start charging directly using the charge component instead of ability.use()
        HaoshokuHakiTransmissionAbility abl = this.getAbility();
        if (abl != null) {
            LOGGER.info("{} ACTIVATING Transmission on {} - BYPASSING ability.use()",
                    this.entity.func_200200_C_().getString(),
                    this.target != null ? this.target.func_200200_C_().getString() : "null");

            // The sound and the charge happen only if the ability has a charge component of type
            // ChargeComponent. Otherwise nothing is charged, and func_75253_b then returns false
            // unless the ability is already continuous.
            abl.getComponent(ModAbilityKeys.CHARGE)
                    .ifPresent(comp -> {
                        if (comp instanceof ChargeComponent) {
                            ChargeComponent charge = (ChargeComponent) comp;
                            this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(),
                                    ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS,
                                    2.0f, 0.8f);
                            // Passes the mob as the user and 40 as the charge length.
                            charge.startCharging(this.entity, CHARGE_TIME);
                            LOGGER.info("  Charge started successfully!");
                        }
                    });
        }
    }

    @Override
    public void func_75246_d() {
        // Keep looking at target
        if (this.target != null && this.target.func_70089_S()) {
            GoalUtil.lookAtEntity(this.entity, this.target);
            // Refreshes the facing on every tick while the target lives. The two 30 arguments
            // limit how far the look control turns per step.
            this.entity.func_70671_ap().func_75651_a(this.target, 30.0f, 30.0f);
        }
    }

    @Override
    public void func_75251_c() {
        // Once target is null, func_75253_b returns false until a new func_75250_a pass sets it.
        this.isActive = false;
        this.target = null;
    }

    /**
     * Checks if the player is running away (moving away from the mob).
     */
    private boolean isPlayerRunningAway() {
        if (this.target == null) {
            return false;
        }

        // Direction from mob to player
        Vector3d toPlayer = this.target.func_213303_ch().func_178788_d(this.entity.func_213303_ch());
        // Player's velocity
        Vector3d playerVel = this.target.func_213322_ci();

        // A squared velocity under 0.01, meaning under 0.1 blocks per tick, counts as standing
        // still, which also avoids normalizing a near-zero vector. Past this check both vectors
        // are normalized, so dot is the cosine of the angle between the player's motion and the
        // direction away from the mob. Above 0.5 means within 60 degrees: moving straight away
        // gives 1.0, and moving sideways gives 0.
        if (playerVel.func_189985_c() < 0.01) {
            return false; // Not moving
        }

        // Dot product: positive means moving away
        double dot = toPlayer.func_72432_b().func_72430_b(playerVel.func_72432_b());

        // Player is running away if moving in the same direction as mob-to-player (dot > 0.5)
        return dot > 0.5;
    }

    /**
     * Checks if the player has any equipped ability morphed using MorphComponent.
     */
    private boolean isPlayerMorphing() {
        if (this.target == null) {
            return false;
        }

        IAbilityData data = AbilityDataCapability.get(this.target);
        if (data == null) {
            return false;
        }

        // Check all equipped abilities for MorphComponent.isMorphed()
        for (IAbility abl : data.getEquippedAbilities()) {
            if (abl == null) {
                continue;
            }
            Optional<MorphComponent> morphOpt = abl
                    .getComponent(ModAbilityKeys.MORPH)
                    .filter(comp -> comp instanceof MorphComponent)
                    .map(comp -> (MorphComponent) comp);
            // Returns on the first equipped ability whose morph component reports morphed. Null
            // slots and abilities without a MorphComponent are skipped.
            if (morphOpt.isPresent() && morphOpt.get().isMorphed()) {
                return true;
            }
        }
        return false;
    }
}
