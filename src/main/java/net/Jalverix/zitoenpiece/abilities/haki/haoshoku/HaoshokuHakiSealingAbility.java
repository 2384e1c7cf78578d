package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import java.awt.Color;

import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Haoshoku Haki: Sealing (Hao Sealing)
 * 
 * "Seal your Conqueror's Haki into a Knot."
 * 
 * Hold a Knot and use Sealing. Your Haki flows into the Knot
 * while you stand still. Maximum Haki sealable is based on Sealing mastery.
 * The Knot becomes a "Sealed Knot" carrying the sealed Haki.
 * 
 */
public class HaoshokuHakiSealingAbility extends Ability {
    
    // NBT keys for Sealed Knot - used by consuming items
    public static final String NBT_SEALED_HAKI = "SealedHakiPower";
    /**
     * These keys are read back from Sealed Knot items by consuming items, so renaming one orphans
     * knots already made.
     */
    public static final String NBT_SEALED_BY = "SealedByPlayer";
    public static final String NBT_SEALED_COLOR = "SealedHakiColor";
    public static final String NBT_SEALED_INTENSITY = "SealedIntensityRatio";
    public static final String NBT_SEALED_DOMINANCE = "SealedDominanceRatio";
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "hao_sealing",
            new Pair[] { 
                    ImmutablePair.of("Seal your Conqueror's Haki into a Knot.", null), 
                    ImmutablePair.of("Hold to charge, drains haki into the knot.", null),
                    ImmutablePair.of("Press again to stop and seal.", null) 
            });
    
    private final ContinuousComponent continuousComponent;
    /**
     * The amount drained in the current charge. It is reset in onUse and in onStopCharging.
     */
    private int totalHakiDrained = 0;
    private int maxDrainable = 0; // Calculated based on mastery when starting
    private Color haoColor = new Color(128, 0, 128); // Purple fallback
    private LightningDischargeEntity discharge;

    public HaoshokuHakiSealingAbility(AbilityCore<HaoshokuHakiSealingAbility> core) {
        super(core);
        this.isNew = true;
        
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStartCharging)
                .addTickEvent(this::onChargingTick)
                .addEndEvent(this::onStopCharging);
        this.addComponents(this.continuousComponent);
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::onUse);
    }
    
    /**
     * Check if player can unlock this ability.
     * Requires the 'hao_sealing' talent.
     */
    public static boolean canUnlock(LivingEntity user) {
        // Only players can unlock this, and it needs the hao_sealing talent.
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map(willpower -> willpower.isTalentUnlocked("hao_sealing"))
                .orElse(false);
    }
    
    @SuppressWarnings("unchecked")
    public static AbilityCore<HaoshokuHakiSealingAbility> getRegisteredCore() {
        // The cast goes through Object because the registered core's generic type does not convert
        // directly.
        return (AbilityCore<HaoshokuHakiSealingAbility>) (Object) ModAbilities.HAOSHOKU_HAKI_SEALING.get();
    }
    
    private void onUse(LivingEntity entity, IAbility ability) {
        // Using the ability again while charging ends it. That runs onStopCharging, which seals
        // the Haki drained so far.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        
        // Check if player is holding a KNOT
        ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
        // Only the main hand is checked. A Knot in the off hand does not count.
        if (heldItem.func_77973_b() != ModItems.KNOT) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You must hold a Knot to seal Haki!"), 
                player.func_110124_au());
            return;
        }
        
        // Check if player already has a Sealed Knot item in their inventory
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            // Only the main inventory slots are scanned for an existing Sealed Knot.
            if (stack.func_77973_b() == ModItems.SEALED_KNOT) {
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "You can only carry one Sealed Knot at a time!"), 
                    player.func_110124_au());
                return;
            }
        }
        
        // Check if player has Haki to seal
        IHakiData hakiData = HakiDataCapability.get(player);
        // Without Haki data the use is dropped silently, with no message.
        if (hakiData == null) return;
        
        // Overuse counts Haki spent, so what is left is the cap minus overuse. Draining raises
        // overuse through alterHakiOveruse, which shrinks this value.
        int availableHaki = hakiData.getMaxOveruse() - hakiData.getHakiOveruse();
        if (availableHaki <= 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You're out of Haki!"), 
                player.func_110124_au());
            return;
        }
        
        // Calculate maximum Haki that can be sealed based on mastery
        float maxPercent = HakiMasteryHelper.getSealingMaxPercentage(player);
        // The cap is fixed when charging starts and truncated. For example, 400 available at 0.25
        // gives 100, while 3 available at 0.25 gives 0 and is rejected below.
        this.maxDrainable = (int)(availableHaki * maxPercent);
        
        if (this.maxDrainable <= 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "Your Sealing mastery is not strong enough!"), 
                player.func_110124_au());
            return;
        }
        
        // Reset drain tracking
        this.totalHakiDrained = 0;
        
        // Start continuous drain
        this.continuousComponent.triggerContinuity(entity);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            // Non-players keep the purple fallback, or the colour left over from an earlier
            // charge.
            this.haoColor = new Color(HakiHelper.getHaoshokuColour(entity));
        }

        // Play lightning storm start sounds
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HAKI_RELEASE_SFX.get(),
                SoundCategory.PLAYERS, 3.0F, 0.6F);

        // Spawn the lightning storm around the player
        IHakiData hakiProps = HakiDataCapability.get(entity);
        // Level is total Haki exp over 100. For example, exp 180 gives 1.8 and a radius of 15, exp
        // 150 gives 10, and 100 or less gives 5. The lightning length is twice the radius.
        float haoLevel = hakiProps != null ? hakiProps.getTotalHakiExp() / 100.0f : 0;
        int radius = haoLevel > 1.75f ? 15 : haoLevel > 1.0f ? 10 : 5;
        
        this.discharge = new LightningDischargeEntity(entity,
                entity.func_226277_ct_(), entity.func_226278_cu_() + 1.5, entity.func_226281_cx_(),
                entity.field_70177_z, entity.field_70125_A);

        // The discharge is removed only in onStopCharging, not by the entity itself.
        this.discharge.setAliveTicks(-1);
        this.discharge.setUpdateRate(8);
        this.discharge.setLightningLength(radius * 2);
        this.discharge.setColor(new Color(0, 0, 0, 100));
        this.discharge.setOutlineColor(this.haoColor);
        this.discharge.setRenderTransparent();
        this.discharge.setDetails(16);
        this.discharge.setDensity(16);
        this.discharge.setSize(0.8F);
        this.discharge.setSkipSegments(1);
        this.discharge.setSplit();

        // The discharge is built on both sides but only added to the world on the server.
        if (!entity.field_70170_p.field_72995_K) {
            entity.field_70170_p.func_217376_c(this.discharge);
        }
    }

    private void onChargingTick(LivingEntity entity, IAbility ability) {
        // Drain, checks and messages run on the server only, so Haki is taken once per tick.
        if (entity.field_70170_p.field_72995_K) return;
        
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        
        if (!player.func_70089_S()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        // Apply immobilization effect
        player.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));
        
        // Check still holding a Knot
        ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
        if (heldItem.func_77973_b() != ModItems.KNOT) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "Sealing cancelled - Knot no longer in hand!"), 
                player.func_110124_au());
            // Cancel without creating a Sealed Knot (lost Haki)
            this.totalHakiDrained = 0;
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData == null) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        // Get drain rate from sub-stats, modified by charge speed mastery multiplier
        int drainPerTick = HakiSubStatsHelper.getSealingDrainPerTick(player);
        float chargeSpeedMult = HakiMasteryHelper.getSealingChargeSpeedMultiplier(player);
        // The result is truncated. For example, a rate of 3 with a multiplier of 1.5 gives 4, not
        // 4.5.
        drainPerTick = (int)(drainPerTick * chargeSpeedMult);
        // A multiplier below 1 could truncate the rate to 0 and stall the charge, so at least 1 is
        // drained per tick.
        drainPerTick = Math.max(1, drainPerTick); // At least 1 per tick
        
        // Calculate how much we can still drain
        int remainingToDrain = this.maxDrainable - this.totalHakiDrained;
        int availableHaki = hakiData.getMaxOveruse() - hakiData.getHakiOveruse();
        // Clamp the drain to the rest of the cap and to the Haki left. For example, a rate of 4
        // with 3 left under the cap and 10 available drains 3.
        int actualDrain = Math.min(drainPerTick, Math.min(remainingToDrain, availableHaki));
        
        // Zero means the cap was reached or Haki ran out. Stopping here still seals whatever was
        // drained, because onStopCharging only needs a total above zero.
        if (actualDrain <= 0) {
            // Max reached or out of Haki
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        // Drain Haki from player
        hakiData.alterHakiOveruse(actualDrain);
        this.totalHakiDrained += actualDrain;
        
        // Play sealing sound periodically
        if (entity.field_70173_aa % 10 == 0) {
            // This plays every 10 ticks of the entity's age, with pitch between 0.8 and 1.2.
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get(),
                    SoundCategory.PLAYERS, 1.5F, 0.8F + entity.func_70681_au().nextFloat() * 0.4F);
        }
        
        // Update discharge position
        if (this.discharge != null) {
            // The discharge follows the player at 1.0 above the feet, although it was spawned at
            // 1.5.
            this.discharge.func_70107_b(entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0, entity.func_226281_cx_());
        }
        
        // Send progress update to player
        if (entity.field_70173_aa % 20 == 0) { // Every second
            // maxDrainable is above zero here, because onUse only starts the charge when it is
            // positive. For example, 60 of 240 shows 25%.
            int percentComplete = (int)((float)this.totalHakiDrained / this.maxDrainable * 100);
            // true sends the message to the action bar instead of chat, so it updates in place
            // every 20 ticks.
            player.func_146105_b(new StringTextComponent(
                TextFormatting.DARK_PURPLE + "Sealing... " + 
                TextFormatting.LIGHT_PURPLE + this.totalHakiDrained + 
                TextFormatting.DARK_PURPLE + " Haki sealed (" + percentComplete + "%)"), true);
        }
    }

    private void onStopCharging(LivingEntity entity, IAbility ability) {
        // Stop all nearby lightning storm sounds
        if (!entity.field_70170_p.field_72995_K && entity.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) entity.field_70170_p;
            for (ServerPlayerEntity nearby : serverWorld.func_217369_A()) {
                if (nearby.func_70068_e(entity) < 64 * 64) {
                    nearby.field_71135_a.func_147359_a(new SStopSoundPacket(
                        net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get().getRegistryName(), 
                        SoundCategory.PLAYERS));
                }
            }
        }

        // Clean up the discharge entity
        if (this.discharge != null) {
            this.discharge.func_70106_y();
            // Clearing the reference lets the next charge spawn a fresh discharge and stops ticks
            // from moving a removed entity.
            this.discharge = null;
        }
        
        // Check if sealing completed without interruption
        if (this.totalHakiDrained > 0 && entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            if (!player.field_70170_p.field_72995_K) {
                // Verify player is STILL holding the knot before creating Sealed Knot
                ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
                // The held item is checked again at the end, because the hand could have changed
                // after the last tick.
                if (heldItem.func_77973_b() == ModItems.KNOT) {
                    // Player completed the sealing successfully - create Sealed Knot
                    createSealedKnot(player, heldItem);
                } else {
                    // Player switched away from knot - Haki is lost
                    player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Sealing failed: Knot was removed! Haki lost."), 
                        player.func_110124_au());
                }
            }
        }
        
        // Play release sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187752_dd,
                SoundCategory.PLAYERS, 1.0F, 1.0F);
        
        // Start cooldown, scaled by the mastery tier multiplier
        float cooldownMult = HakiMasteryHelper.getSealingCooldownTierMultiplier(entity);
        int cooldown = (int)(HakiSubStatsHelper.getSealingCooldown(entity) * cooldownMult);
        // The cooldown always runs, even after a cancelled or failed seal, and is never shorter
        // than 200 ticks. For example, a base of 300 with a multiplier of 0.5 gives 150, which is
        // raised to 200.
        this.cooldownComponent.startCooldown(entity, Math.max(200, cooldown));
        
        // Reset state
        this.totalHakiDrained = 0;
        this.maxDrainable = 0;
    }
    
    /**
     * Creates a Sealed Knot item with the stored Haki.
     * 
     * Sub-stats are snapshot at creation time and persist with the Knot.
     */
    private void createSealedKnot(PlayerEntity player, ItemStack knotStack) {
        // Snapshot the sub-stat values at creation time
        float intensityRatio = HakiSubStatsHelper.getSealingIntensitySnapshot(player);
        float dominanceRatio = HakiSubStatsHelper.getSealingDominanceSnapshot(player);
        
        // Get player's Hao color
        int hakiColor = HakiHelper.getHaoshokuColour(player);
        
        // Create the Sealed Knot ItemStack with embedded Haki data and stat ratios
        ItemStack sealedKnot = new ItemStack(ModItems.SEALED_KNOT, 1);
        CompoundNBT nbt = sealedKnot.func_196082_o();
        nbt.func_74768_a(NBT_SEALED_HAKI, this.totalHakiDrained);
        // The player's name is stored, not their UUID.
        nbt.func_74778_a(NBT_SEALED_BY, player.func_146103_bH().getName());
        nbt.func_74768_a(NBT_SEALED_COLOR, hakiColor);
        
        // Store the sub-stat ratios at creation (these persist with the Knot)
        nbt.func_74776_a(NBT_SEALED_INTENSITY, intensityRatio);
        nbt.func_74776_a(NBT_SEALED_DOMINANCE, dominanceRatio);
        
        // Set custom name for the Sealed Knot
        sealedKnot.func_200302_a(new StringTextComponent(TextFormatting.DARK_RED + "" + TextFormatting.BOLD + "Sealed Knot"));
        
        // Remove the empty Knot
        knotStack.func_190918_g(1);
        
        // Give the Sealed Knot to the player
        if (!player.field_71071_by.func_70441_a(sealedKnot)) {
            // If inventory full, drop it
            player.func_71019_a(sealedKnot, false);
        }
        
        // Spawn particles to show Haki being absorbed into knot
        if (player.field_70170_p instanceof ServerWorld) {
            spawnSealingParticles((ServerWorld) player.field_70170_p, player);
        }
        
        // Notify player
        player.func_145747_a(new StringTextComponent(
            TextFormatting.DARK_PURPLE + "Sealed " + this.totalHakiDrained + " Haki into the Knot!"), 
            player.func_110124_au());
        
        // Notify training tracker
        if (player instanceof ServerPlayerEntity) {
            // Training progress is credited with the full sealed amount, and only for server
            // players.
            TrainingProgressHandler.onHakiSealed((ServerPlayerEntity) player, this.totalHakiDrained);
        }
    }
    
    /**
     * Spawns visual particles showing Haki being sealed into the knot.
     */
    private void spawnSealingParticles(ServerWorld world, PlayerEntity player) {
        double x = player.func_226277_ct_();
        double y = player.func_226278_cu_() + 1.0;
        double z = player.func_226281_cx_();
        
        // Spawn particles spiralling inward and upward around the player
        for (int i = 0; i < 30; i++) {
            // 30 particles make two full turns (up to 4π) while closing from radius 2 toward the
            // player and rising about 2 blocks. For example, i = 15 gives angle 2π, radius 1 and
            // height offset 1.
            double angle = (i / 30.0) * Math.PI * 4;
            double radius = 2.0 * (1.0 - (double)i / 30);
            double yOffset = (double)i / 30 * 2.0;
            
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            
            world.func_195598_a(ParticleTypes.field_197607_R, px, y + yOffset, pz, 
                1, 0, 0, 0, 0);
        }
    }
}
