/*
 * Heals a player's released animal companion over a timed channel. A use must first pass
 * canUseAbility; onUse then starts the continuous component for a duration scaled to the player.
 * onStart resets the shared heal counter and plays a cue, onTick finds the animal again and heals
 * it every tenth tick, and onEnd grants XP and starts a scaled cooldown. The animal is looked up
 * by its stored UUID through findReleasedAnimal, and the channel stops early if the animal cannot
 * be found, the player is more than 10 blocks away, or the animal reaches full health.
 */
package net.Jalverix.zitoenpiece.abilities.profession.beastkeeper;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.profession.beastkeeper.BeastkeeperScaling;
import net.Jalverix.zitoenpiece.data.profession.beastkeeper.BeastkeeperXPHandler;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Beastkeeper Nurse Ability
 *
 * Continuously heals the player's released animal companion for a duration.
 */
public class BeastkeeperNurseAbility extends Ability {

    /**
     * Two description lines are registered under the mod id and the beastkeeper_nurse key, and the
     * second value of each pair is null.
     */
    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "beastkeeper_nurse",
        new Pair[]{
            ImmutablePair.of("Tend to your animal companion, slowly healing them over time.", null),
            ImmutablePair.of("Your animal must be released for this ability to work.", null)
        });

    private final ContinuousComponent continuousComponent;
    private final CooldownComponent cooldownComponent;

    /**
     * Counts the ticks since the last heal; onStart and each heal reset it to 0, so within one
     * channel it runs from 1 to 10.
     */
    private int healTickCounter;

    public BeastkeeperNurseAbility(AbilityCore<BeastkeeperNurseAbility> core) {
        super(core);
        this.isNew = true;

        this.cooldownComponent = new CooldownComponent(this);
        // The start, tick and end callbacks are wired here, and onUse triggers this component with
        // the scaled duration.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        this.addComponents(new AbilityComponent[]{this.cooldownComponent, this.continuousComponent});
        // The can-use check runs before onUse, so onUse can assume that a released, findable and
        // injured animal existed at that moment.
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::onUse);
    }

    @SuppressWarnings("unchecked")
    public static AbilityCore<BeastkeeperNurseAbility> getRegisteredCore() {
        return ModProfessionAbilities.BEASTKEEPER_NURSE.get();
    }

    /**
     * Unlocks only for players whose profession data is present, marks them as a beastkeeper and
     * shows level 4 or higher; missing data yields false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData prof = ProfessionDataCapability.getNow(entity);
        return prof != null && prof.isBeastkeeper() && prof.getProfessionLevel() >= 4;
    }

    /**
     * The checks run in a fixed order and the first failure's message is returned: no animal, not
     * released, critical, not findable, then already at full health.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(new StringTextComponent("Only players can use this."));
        PlayerEntity player = (PlayerEntity) entity;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        if (!data.hasAnimal()) return AbilityUseResult.fail(new StringTextComponent("You don't have a tamed animal."));
        if (!data.isAnimalReleased()) return AbilityUseResult.fail(new StringTextComponent("Your animal must be released."));
        if (data.isAnimalCritical()) return AbilityUseResult.fail(new StringTextComponent("Your animal is in critical condition!"));

        // Check the animal can be found in the world
        MobEntity animal = findReleasedAnimal(player, data);
        if (animal == null) return AbilityUseResult.fail(new StringTextComponent("Cannot find your animal."));
        // If current health is at or above maximum there is nothing to heal, so the use is refused
        // rather than started and ended at once.
        if (animal.func_110143_aJ() >= animal.func_110138_aP()) return AbilityUseResult.fail(new StringTextComponent("Your animal is at full health."));

        return AbilityUseResult.success();
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        // The duration comes from the player's beastkeeper scaling and is passed to the continuous
        // component as its run length.
        int duration = BeastkeeperScaling.getNurseDuration(player);
        this.continuousComponent.triggerContinuity(entity, duration);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.healTickCounter = 0;
        // The sound is played only on the server, with no excluded player, so each nearby client
        // hears it once.
        if (!entity.field_70170_p.field_72995_K) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 0.5F, 1.5F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Healing and stop decisions are made only on the server; on the client the tick does
        // nothing.
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        MobEntity animal = findReleasedAnimal(player, data);
        if (animal == null) {
            // If the animal can no longer be found, the channel ends instead of waiting for it.
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Stop if the player is too far from the animal
        if (player.func_70032_d(animal) > 10.0) {
            // Beyond 10 blocks the channel ends, and the notice is shown on the action bar rather
            // than in chat.
            this.continuousComponent.stopContinuity(entity);
            player.func_146105_b(new StringTextComponent("Too far from your animal!"), true);
            return;
        }

        // Heal every 10 ticks (0.5 seconds)
        this.healTickCounter++;
        if (this.healTickCounter >= 10) {
            this.healTickCounter = 0;

            float maxHealPerTick = BeastkeeperScaling.getNurseHealPerTick(player);
            // The per-tick rate is paid out in one lump every 10 ticks. For example, a rate of 0.1
            // gives 1.0 health per heal, and an animal at 19.5 of 20 is clamped to 20.
            float healAmount = maxHealPerTick * 10.0F; // Apply accumulated ticks
            float newHealth = Math.min(animal.func_110143_aJ() + healAmount, animal.func_110138_aP());
            animal.func_70606_j(newHealth);

            // Heal particles above the animal
            if (player.field_70170_p instanceof ServerWorld) {
                ServerWorld server = (ServerWorld) player.field_70170_p;
                // One particle is spawned 0.2 above the top of the animal's hitbox, spread 0.2
                // horizontally and 0.1 vertically.
                server.func_195598_a(ParticleTypes.field_197633_z,
                    animal.func_226277_ct_(), animal.func_226278_cu_() + animal.func_213302_cg() + 0.2, animal.func_226281_cx_(),
                    1, 0.2, 0.1, 0.2, 0.0);
            }

            // Animal fully healed
            if (animal.func_110143_aJ() >= animal.func_110138_aP()) {
                // Reaching full health ends the channel before its scaled duration runs out.
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    @Nullable
    private MobEntity findReleasedAnimal(PlayerEntity player, IBeastkeeperData data) {
        UUID animalUUID = data.getReleasedAnimalUUID();
        // With no recorded UUID there is no released animal to find; on a non-server world the
        // lookup is skipped and null is returned as well.
        if (animalUUID == null) return null;
        if (player.field_70170_p instanceof ServerWorld) {
            ServerWorld server = (ServerWorld) player.field_70170_p;
            // The lookup searches only this server world, so an animal in another dimension or an
            // unloaded area is not found, and a non-mob entity with the same UUID is rejected.
            Entity entity = server.func_217461_a(animalUUID);
            if (entity instanceof MobEntity) return (MobEntity) entity;
        }
        return null;
    }

    /**
     * Called when the continuous component ends: completion XP is granted first, then the cooldown
     * is scaled from the player and started.
     */
    private void onEnd(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Award nurse completion XP
        BeastkeeperXPHandler.awardNurseXP(player);

        int cooldown = BeastkeeperScaling.getNurseCooldown(player);
        this.cooldownComponent.startCooldown(entity, cooldown);
    }
}
