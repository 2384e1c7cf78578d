/*
 * Defines a Haoshoku haki ability that, on use, interrupts observation-type abilities of every
 * living entity near the user. useEvent runs the checks (own cooldown, haki data, overuse
 * headroom) and then, in order, calls applyObservationKiller, charges overuse, plays a sound and
 * starts its own cooldown. applyObservationKiller builds a box from the range sub-stat and tier
 * multiplier, sends players caught in it a screen effect and chat line, and then either cools down
 * future-sight abilities (below T3) or disables every observation ability, equipped and passive
 * (T3). The abilities it hits are counted and passed to the training progress handler.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import java.util.List;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.init.JalverixAbilityPools;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.HaoshokuScreenEffectPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Observation Killer: Haoshoku ability that shuts down observation abilities of entities in range.
 */
public class HaoshokuHakiObservationKillerAbility extends Ability
{
    /**
     * Registered once when the class loads, as a single description line whose paired value is
     * null.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "haoshoku_haki_observation_killer", new Pair[] { ImmutablePair.of("Disables all Future Sight abilities on enemies within range.", (Object)null) });
    /**
     * Compared against overuse headroom rather than a pool, after scaling by the sub-stat and tier
     * multipliers.
     */
    private static final float BASE_HAKI_COST = 3000.0F;
    /**
     * Scaled by the tier cooldown multiplier before startCooldown, e.g. 2000 × 0.75 gives 1500.
     */
    private static final float ABILITY_COOLDOWN = 2000.0F;
    /**
     * Places this ability in the haki suppression pool with no extra pools.
     */
    private final PoolComponent poolComponent;

    /**
     * Wires the pool component, the HakiHelper use check and useEvent; useEvent also relies on the
     * cooldownComponent that Ability supplies.
     */
    public HaoshokuHakiObservationKillerAbility(AbilityCore<HaoshokuHakiObservationKillerAbility> core)
    {
        super(core);
        this.isNew = true;
        this.poolComponent = new PoolComponent(this, JalverixAbilityPools.HAKI_SUPPRESSION_POOL, new AbilityPool2[0]);
        this.addComponents(new AbilityComponent[] { this.poolComponent });
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::useEvent);
    }

    /** Check if player unlocked this talent via Willpower System. */
    public static boolean canUnlock(LivingEntity user)
    {
        // Non-players can never unlock the talent, and a player without willpower data also gets
        // false.
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("hao_killer_of_observation"))
                .orElse(false);
    }

    /**
     * Returns the core held by the ModAbilities registry entry.
     */
    public static AbilityCore<HaoshokuHakiObservationKillerAbility> getRegisteredCore()
    {
        return ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get();
    }

    /**
     * Exits silently while on cooldown, without haki data, or without enough headroom: with max
     * overuse 5000 and current 4000 only 1000 is free, so a 1200 cost does nothing. Otherwise the
     * cost is truncated to int when charged (1200.7 charges 1200), and the cost and cooldown apply
     * even when no target was affected.
     */
    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (this.cooldownComponent.isOnCooldown()) {
            return;
        }
        else {
            IHakiData haki = HakiDataCapability.get(entity);
            if (haki == null) {
                return;
            }
            else {
                //  Tier multiplier on haki cost
                float costMultiplier = HakiMasteryHelper.getObsKillerCostTierMultiplier(entity);
                // Cost is the 3000 base times the sub-stat multiplier times the tier multiplier.
                // For example, 3000 × 0.8 × 0.5 gives 1200.
                float hakiCost = BASE_HAKI_COST * HakiSubStatsHelper.getObsKillerCostMultiplier(entity) * costMultiplier;
                int currentOveruse = haki.getHakiOveruse();
                int maxOveruse = haki.getMaxOveruse();
                int availableHaki = maxOveruse - currentOveruse;
                if ((float)availableHaki < hakiCost) {
                    return;
                }
                else {
                    this.applyObservationKiller(entity);
                    haki.alterHakiOveruse((int)hakiCost);
                    entity.field_70170_p.func_184133_a((PlayerEntity)null, entity.func_233580_cy_(), ModSounds.OBSERVATION_KILLER.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
                    //  Tier multiplier on cooldown
                    float cooldownMultiplier = HakiMasteryHelper.getObsKillerCooldownTierMultiplier(entity);
                    this.cooldownComponent.startCooldown(entity, ABILITY_COOLDOWN * cooldownMultiplier);
                }
            }
        }
    }

    /**
     *  - Range and disable duration scale with the user's mastery tier
     *  - Targets all living entities in range except the user
     *  - Below T3: stops and cools down equipped future sight abilities
     *  - T3: disables all equipped and passive observation abilities
     */
    private boolean applyObservationKiller(LivingEntity user)
    {
        // Only runs where field_72995_K is false; useEvent still charges cost and cooldown when
        // this returns early.
        if (user.field_70170_p.field_72995_K) return false;

        int userHakiColor = HakiHelper.getHaoshokuColour(user);
        // Passed to the packet as its duration; the unit is whatever the packet expects.
        int screenEffectDuration = 60;

        //  Range with tier multiplier
        float rangeMultiplier = HakiMasteryHelper.getObsKillerRangeTierMultiplier(user);
        // Example: a 10 range sub-stat with a 1.5 tier multiplier grows the box by 15 on every
        // side.
        double radius = HakiSubStatsHelper.getObsKillerRange(user) * rangeMultiplier;

        //  Disable duration scales with tier
        float durationMultiplier = HakiMasteryHelper.getObsKillerDurationTierMultiplier(user);
        // The same value serves as the cooldown length below T3 and as the disable length at T3.
        float futureSightCd = HakiSubStatsHelper.getObsKillerEnemyCooldown(user) * durationMultiplier;

        //  T3 disables the entire observation system
        boolean isT3 = HakiMasteryHelper.canDisableAllObservation(user);

        // The user's own bounding box is grown, so the area is a cuboid whose corners reach past
        // the radius.
        AxisAlignedBB aabb = user.func_174813_aQ().func_186662_g(radius);
        // Excludes the user and any entity failing func_70089_S.
        Predicate<LivingEntity> entityFilter = (e) -> e.func_70089_S() && e != user;
        List<LivingEntity> targets = user.field_70170_p.func_175647_a(LivingEntity.class, aabb, entityFilter);

        int affectedCount = 0;

        for (LivingEntity target : targets)
        {
            // Only server players get the packet and message; other entities still have their
            // abilities processed below.
            if (target instanceof ServerPlayerEntity) {
                ServerPlayerEntity targetPlayer = (ServerPlayerEntity)target;
                //  All players caught in range see the effect
                ModNetwork.sendToPlayer(new HaoshokuScreenEffectPacket(userHakiColor, screenEffectDuration), targetPlayer);
                if (isT3) {
                    targetPlayer.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED + "Your senses are overwhelmed... all observation is shut down!"), target.func_110124_au());
                } else {
                    targetPlayer.func_145747_a(new StringTextComponent(TextFormatting.RED + "You feel uneasy, finding it hard to focus…"), target.func_110124_au());
                }
            }

            // Entities without ability data are skipped after any message has been sent.
            IAbilityData targetData = AbilityDataCapability.get(target);
            if (targetData != null) {
                //  Disable/cooldown observation abilities
                for (IAbility equipped : targetData.getEquippedAbilities()) {
                    if (isT3) {
                        //  T3: disable (use DisableComponent if available, else cooldown)
                        if (isObservationAbility(equipped)) {
                            // disableAbility returns 0 or 1, so each ability adds at most one to
                            // the count.
                            affectedCount += disableAbility(equipped, target, futureSightCd);
                        }
                    } else {
                        //  T1/T2: Stop continuous + cooldown
                        CooldownComponent cd = this.stopAndGetCooldown(equipped, target);
                        // Non-null only for future sight or foresight abilities that have a
                        // cooldown component; the cooldown is started even if one is already
                        // running, and each such ability is counted.
                        if (cd != null) {
                            cd.startCooldown(target, futureSightCd);
                            affectedCount++;
                        }
                    }
                }

                //  T3: also disable passive observation abilities
                if (isT3) {
                    // The passive list is filtered to the HAKI category before the name check.
                    for (IAbility passive : targetData.getPassiveAbilities(
                            xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.HAKI.isAbilityPartofCategory())) {
                        if (isObservationAbility(passive)) {
                            affectedCount += disableAbility(passive, target, futureSightCd);
                        }
                    }
                }
            }
        }

        // Notify training progress handler
        if (affectedCount > 0 && user instanceof ServerPlayerEntity) {
            // The count is of abilities affected across all targets, not of entities.
            net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler.onObservationDisrupted(
                    (ServerPlayerEntity) user, affectedCount);
        }

        // True when at least one ability was stopped, disabled or cooled down.
        return affectedCount > 0;
    }

    /**
     * Matches by substring on the lowercased localized name, so any name containing one of these
     * words counts; a null ability or core gives false.
     */
    private boolean isObservationAbility(IAbility ability) {
        if (ability == null || ability.getCore() == null) return false;
        String abilityName = ability.getCore().getLocalizedName().getString().toLowerCase();
        return abilityName.contains("kenbunshoku") || abilityName.contains("future sight")
                || abilityName.contains("foresight") || abilityName.contains("aura")
                || abilityName.contains("intent sense") || abilityName.contains("strength sense")
                || abilityName.contains("suppression") || abilityName.contains("clairvoyance")
                || abilityName.contains("voice of all things");
    }

    /** Disable an ability for a given duration (prefers DisableComponent, falls back to CooldownComponent) */
    private int disableAbility(IAbility ability, LivingEntity target, float duration) {
        // Components are read through Ability, so other IAbility implementations are left
        // untouched and score 0.
        if (!(ability instanceof Ability)) return 0;
        Ability targetAbility = (Ability) ability;

        // Stop continuous if active
        java.util.Optional<xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent> continuousOpt =
                targetAbility.getComponent(ModAbilityKeys.CONTINUOUS);
        if (continuousOpt.isPresent()) {
            xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent cont = continuousOpt.get();
            // Continuity is stopped even if neither a disable nor a cooldown is applied
            // afterwards.
            if (cont.isContinuous()) cont.stopContinuity(target);
        }

        // Try DisableComponent first (preferred)
        java.util.Optional<DisableComponent> disableOpt =
                targetAbility.getComponent(ModAbilityKeys.DISABLE);
        if (disableOpt.isPresent()) {
            DisableComponent disable = disableOpt.get();
            // An ability that is already disabled falls through to the cooldown attempt instead of
            // returning.
            if (!disable.isDisabled()) {
                disable.startDisable(target, duration);
                return 1;
            }
        }

        // Fallback: cooldown for the same duration
        java.util.Optional<CooldownComponent> cdOpt =
                targetAbility.getComponent(ModAbilityKeys.COOLDOWN);
        if (cdOpt.isPresent()) {
            CooldownComponent cd = cdOpt.get();
            // An ability already on cooldown keeps its current timer and scores 0.
            if (!cd.isOnCooldown()) {
                cd.startCooldown(target, duration);
                return 1;
            }
        }

        return 0;
    }

    /**
     * Accepts only future sight or foresight names and requires a cooldown component before it
     * stops continuity, so abilities without one keep running; it returns the cooldown for the
     * caller to start.
     */
    private CooldownComponent stopAndGetCooldown(IAbility ability, LivingEntity entity)
    {
        if (ability == null || ability.getCore() == null) {
            return null;
        }
        else {
            String abilityName = ability.getCore().getLocalizedName().getString().toLowerCase();
            if (!abilityName.contains("future sight") && !abilityName.contains("foresight")) {
                return null;
            }
            else if (!(ability instanceof Ability)) {
                return null;
            }
            else {
                Ability targetAbility = (Ability)ability;
                java.util.Optional<CooldownComponent> cdOpt = targetAbility.getComponent(ModAbilityKeys.COOLDOWN);
                if (cdOpt.isPresent()) {
                    CooldownComponent cd = cdOpt.get();
                    java.util.Optional<ContinuousComponent> continuousOpt = targetAbility.getComponent(ModAbilityKeys.CONTINUOUS);
                    if (continuousOpt.isPresent()) {
                        ContinuousComponent cont = continuousOpt.get();
                        if (cont.isContinuous()) {
                            cont.stopContinuity(entity);
                        }
                    }

                    return cd;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Uses the core's icon for every player; the player argument is not read.
     */
    public ResourceLocation getIcon(PlayerEntity player)
    {
        return this.getCore().getIcon();
    }
}
