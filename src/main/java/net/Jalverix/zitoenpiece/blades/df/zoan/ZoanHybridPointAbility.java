/*
 * Toggles a timed hybrid form while the player holds a Zoan-infused weapon with enough acceptance.
 * onUse either stops the form or captures the weapon's fruit and Zoan type and starts the
 * continuous component, which then drives onStart, onTick and onEnd. onStart reads the captured
 * type to add a reach modifier and the captured fruit to play a summon sound. onTick counts that
 * sound down and ends the form if the weapon leaves both hands or the underwater check trips.
 * onEnd undoes the reach modifier, stops the sound, clears all captured state and starts the
 * cooldown.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Zoan Hybrid Point — toggles the hybrid form of a Zoan-infused weapon.
 *
 * Zoan types with the REACH_BONUS proc (Giraffe) gain +2 reach while active.
 *
 * Cannot be used underwater.
 */
public class ZoanHybridPointAbility extends Ability {

    private static final ResourceLocation DEFAULT_ICON =
            new ResourceLocation("mineminenomi", "textures/abilities/heavy_point.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece", "zoan_hybrid_point",
            ImmutablePair.of("Channel the beast's hybrid form for enhanced combat.", null));

    /**
     * Fixed UUID so the reach modifier added in applyReachBonus can be found and removed again
     * later.
     */
    private static final UUID REACH_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    /**
     * Seconds of summon sound before it is cut off; onStart converts it to ticks at 20 per
     * tick-second.
     */
    private static final float HYBRID_SOUND_DURATION = 1.5f;

    /**
     * Acceptance threshold shared by unlocking and by starting the form.
     */
    private static final float MIN_ACCEPTANCE = 75;
    private static final float COOLDOWN = 2000;
    private static final float MAX_DURATION = 1800;

    public static final AbilityCore<ZoanHybridPointAbility> INSTANCE =
            new AbilityCore.Builder<>("Hybrid Point",
                    JalverixAbilityCategories.getDevilFruitWeapon(),
                    ZoanHybridPointAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(MAX_DURATION))
            .setIcon(DEFAULT_ICON)
            .setUnlockCheck(ZoanHybridPointAbility::canUnlock)
            .build();

    /**
     * Owns the active period and its start, tick and end callbacks, and its isContinuous state is
     * the ability's on/off flag.
     */
    private final ContinuousComponent continuousComponent;

    // State
    private ResourceLocation currentFruitId = null;
    /**
     * Set in onUse just before activation and cleared in onEnd, so both this and currentFruitId
     * are null while the form is inactive.
     */
    private ZoanHybridEffects.ZoanType currentZoanType = null;

    // Summon sound tracking
    private ResourceLocation playingSound = null;
    /**
     * -1 means no countdown; onTick only decrements while it is above zero.
     */
    private int soundStopTimer = -1; // ticks until we stop the sound

    public ZoanHybridPointAbility(AbilityCore<ZoanHybridPointAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        this.addComponents(this.continuousComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUse);
    }

    /**
     * Unlocking looks only at the main hand, while use also accepts the off hand through
     * findZoanWeapon.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack mainHand = player.func_184614_ca();
        if (InfusedWeaponUtils.isInfused(mainHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            return ZoanFruitRegistry.isZoanFruit(fruitId)
                    && InfusedWeaponUtils.getAcceptance(mainHand) >= MIN_ACCEPTANCE;
        }

        return false;
    }

    public boolean isActive() {
        return this.continuousComponent.isContinuous();
    }

    public ZoanHybridEffects.ZoanType getCurrentZoanType() {
        return currentZoanType;
    }

    public ResourceLocation getCurrentFruitId() {
        return currentFruitId;
    }

    // ── Can-use check ──

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;

        if (player.func_204231_K()) {
            return AbilityUseResult.fail(new StringTextComponent(
                    TextFormatting.RED + "Cannot use underwater!"));
        }

        // An active form passes without the weapon or acceptance checks so that using it again can
        // switch it off, but the underwater check above still runs first.
        if (this.continuousComponent.isContinuous()) {
            return AbilityUseResult.success();
        }

        ItemStack weapon = findZoanWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(
                    TextFormatting.RED + "Need Zoan weapon in hand!"));
        }

        // Acceptance is read from whichever hand findZoanWeapon picked, main hand first.
        if (InfusedWeaponUtils.getAcceptance(weapon) < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(
                    TextFormatting.RED + "Need 75+ acceptance!"));
        }

        return AbilityUseResult.success();
    }

    // ── Use handler ──

    private void onUse(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            if (entity instanceof PlayerEntity) {
                ItemStack weapon = findZoanWeapon((PlayerEntity) entity);
                if (weapon != null) {
                    this.currentFruitId = InfusedWeaponUtils.getInfusedFruit(weapon);
                    this.currentZoanType = ZoanHybridEffects.getZoanType(currentFruitId);
                }
            }
            this.continuousComponent.startContinuity(entity, MAX_DURATION);
        }
    }

    // ── Continuous start ──

    private void onStart(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Apply giraffe reach bonus
        if (currentZoanType != null
                && currentZoanType.getProcType() == ZoanHybridEffects.ProcType.REACH_BONUS) {
            applyReachBonus(player);
        }

        // Play the summon sound and track it so it can be stopped
        // via SStopSoundPacket once the timer runs out or on deactivation.
        if (!entity.field_70170_p.field_72995_K && currentFruitId != null) {
            ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(currentFruitId);
            if (fruitData != null && fruitData.getSummonSound() != null) {
                ResourceLocation soundId = fruitData.getSummonSound();
                SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                if (sound != null) {
                    player.field_70170_p.func_184148_a(null,
                            player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                            sound, SoundCategory.PLAYERS, 0.7f, 1.2f);
                    this.playingSound = soundId;
                    // Schedule stop after 1.5s = 30 ticks
                    this.soundStopTimer = (int)(HYBRID_SOUND_DURATION * 20);
                }
            }
        }

        spawnActivationParticles(entity);
    }

    // ── Continuous tick ──

    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Stop summon sound after timer expires
        if (!entity.field_70170_p.field_72995_K && soundStopTimer > 0) {
            soundStopTimer--;
            if (soundStopTimer == 0 && playingSound != null) {
                stopSoundForNearbyPlayers(player);
                playingSound = null;
            }
        }

        // Taking the weapon out of both hands, or entering the underwater state, ends the form
        // early and still triggers onEnd.
        ItemStack weapon = findZoanWeapon(player);
        if (weapon == null || player.func_204231_K()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Every 40 ticks there is a 30% chance of one ambient particle, about one every 133 ticks
        // on average.
        if (entity.field_70173_aa % 40 == 0) {
            if (entity.field_70170_p.field_73012_v.nextFloat() < 0.3f) {
                spawnAmbientParticle(entity);
            }
        }
    }

    // ── Continuous end ──

    private void onEnd(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Stop any playing summon sound via SStopSoundPacket
        if (!entity.field_70170_p.field_72995_K && playingSound != null) {
            stopSoundForNearbyPlayers(player);
        }

        // Removal is done unconditionally because removeReachBonus first checks that the modifier
        // is present.
        removeReachBonus(player);
        ZoanHybridHitHandler.resetPhoenixTracker(player);

        currentFruitId = null;
        currentZoanType = null;
        playingSound = null;
        soundStopTimer = -1;

        // The cooldown starts whenever the form ends, whether it was toggled off, timed out or
        // ended by onTick.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Send an SStopSoundPacket to all nearby players to stop the summon sound.
     */
    private void stopSoundForNearbyPlayers(PlayerEntity player) {
        if (this.playingSound == null) return;
        if (!(player.field_70170_p instanceof ServerWorld)) return;

        ServerWorld serverWorld = (ServerWorld) player.field_70170_p;
        SStopSoundPacket packet = new SStopSoundPacket(this.playingSound, SoundCategory.PLAYERS);
        for (ServerPlayerEntity nearby : serverWorld.func_217369_A()) {
            // The squared distance is compared with 64 * 64 = 4096, so only players within 64
            // blocks get the packet.
            if (nearby.func_70068_e(player) < 64 * 64) {
                nearby.field_71135_a.func_147359_a(packet);
            }
        }
    }

    // ── Attribute management ──

    private void applyReachBonus(PlayerEntity player) {
        try {
            Attribute reachAttr = ForgeMod.REACH_DISTANCE.get();
            ModifiableAttributeInstance instance = player.func_110148_a(reachAttr);
            if (instance != null) {
                if (instance.func_111127_a(REACH_UUID) != null) {
                    instance.func_188479_b(REACH_UUID);
                }
                instance.func_233767_b_(new AttributeModifier(
                        REACH_UUID, "Zoan Giraffe Reach", 2.0,
                        AttributeModifier.Operation.ADDITION));
            }
        } catch (Exception e) {
            // Ignore if the reach bonus cannot be applied
        }
    }

    private void removeReachBonus(PlayerEntity player) {
        try {
            Attribute reachAttr = ForgeMod.REACH_DISTANCE.get();
            ModifiableAttributeInstance instance = player.func_110148_a(reachAttr);
            if (instance != null && instance.func_111127_a(REACH_UUID) != null) {
                instance.func_188479_b(REACH_UUID);
            }
        } catch (Exception e) {
            // Ignore if attribute removal fails
        }
    }

    // ── Particle effects ──

    private void spawnActivationParticles(LivingEntity entity) {
        // Twenty particles are spread within ±1 block horizontally and up to 2 blocks above the
        // feet, each with a small upward velocity.
        for (int i = 0; i < 20; ++i) {
            double x = entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2.0;
            double y = entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2.0;
            double z = entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2.0;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197613_f, x, y, z, 0, 0.1, 0);
        }
        WyHelper.spawnParticleEffect(
                ModParticleEffects.MOKU_LOGIA.get(),
                entity,
                entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0, entity.func_226281_cx_());
    }

    private void spawnAmbientParticle(LivingEntity entity) {
        double x = entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5);
        // Height is picked anywhere up to the entity's own height, so the particle appears along
        // the whole body.
        double y = entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * entity.func_213302_cg();
        double z = entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5);
        entity.field_70170_p.func_195594_a(ParticleTypes.field_197613_f, x, y, z, 0, 0.02, 0);
    }

    // ── Helpers ──

    private ItemStack findZoanWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isValidZoanWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isValidZoanWeapon(offHand)) return offHand;
        return null;
    }

    private boolean isValidZoanWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // A weapon whose capability reports guard point active counts as transformed and is
        // rejected, as is a stack that has no such capability.
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.isGuardPointActive())
                .orElse(false);
        if (isTransformed) return false;
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        return ZoanFruitRegistry.isZoanFruit(fruitId);
    }
}
