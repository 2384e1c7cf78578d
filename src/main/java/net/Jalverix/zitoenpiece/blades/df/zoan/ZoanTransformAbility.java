/*
 * Runs a two-stage ability for a player holding a Zoan-infused weapon: first a charge with a
 * pointing animation and smoke particles, then a continuous phase in which the weapon is replaced
 * by a summoned beast entity for a time that grows with the blade's acceptance. A first use caches
 * the selected hotbar slot and starts the charge. Charge completion reads that same slot and
 * starts the continuous phase, whose start event flags the weapon, backs it up, spawns and
 * initializes the summon and empties the slot. The summon is found by scanning the server world,
 * and the phase stops on any tick where none is found. Using the ability again while charging
 * cancels the charge, and using it while a summon exists dismisses it; ending the phase on the
 * server starts a fixed cooldown and clears the cached slot.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponBackupHandler;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponTickHandler;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Zoan Transform Ability - Charges weapon, then transforms into beast.
 * 
 * CANCEL SUPPORT:
 * - If ability is used during charge, cancels the charge
 * - If ability is used during transformed state, ends transformation early
 * 
 * UNLOCK SYSTEM:
 * - Only unlocks when wielding a Zoan weapon in main hand
 * - Icon depends on equipped Zoan (via getIconForPlayer static method)
 * 
 * ACCEPTANCE SYSTEM:
 * - Duration scales with acceptance (high acceptance = longer transformation)
 * - At max acceptance: unlimited duration
 */
public class ZoanTransformAbility extends Ability
{
    /**
     * Registered as the core's icon and returned by getIconForPlayer when neither held stack
     * supplies a transform icon.
     */
    private static final ResourceLocation DEFAULT_ICON = new ResourceLocation("mineminenomi",
            "textures/abilities/zou_guard_point.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece", "zoan_transform",
            ImmutablePair.of("Transform your weapon into its Zoan beast form.", null));

    // Combat gating constants
    private static final float BASE_COOLDOWN = 4200.0F; // 3.5 minutes base
    /**
     * Timings here are in ticks at 20 per second, so 40 is the 2 seconds noted.
     */
    private static final float CHARGE_TIME = 40.0F; // 2 seconds base pointing time
    /**
     * calculateDuration interpolates between this and MAX_DURATION, so acceptance 50 gives 400 +
     * 3200 * 0.5 = 2000 ticks.
     */
    private static final float MIN_DURATION = 400.0F; // 20 seconds at min acceptance
    private static final float MAX_DURATION = 3600.0F; // 3 minutes at 100 acceptance
    /**
     * Used in place of the linear value when acceptance counts as max; 1,000,000 ticks is about
     * 13.9 hours.
     */
    private static final float UNLIMITED_DURATION = 1000000.0F; // Effectively unlimited

    /**
     * The advanced tooltip shows the base charge time, the base cooldown and MAX_DURATION, not the
     * acceptance-scaled values computed at use time; unlocking is gated by canUnlock.
     */
    public static final AbilityCore<ZoanTransformAbility> INSTANCE = new AbilityCore.Builder<>("Zoan Transform",
            JalverixAbilityCategories.getDevilFruitWeapon(), ZoanTransformAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    CooldownComponent.getTooltip(BASE_COOLDOWN),
                    ContinuousComponent.getTooltip(MAX_DURATION))
            .setIcon(DEFAULT_ICON)
            .setUnlockCheck(ZoanTransformAbility::canUnlock)
            .build();

    // Components
    private final ChargeComponent chargeComponent;
    /**
     * Holds the transformed phase; its start, tick and end events create, watch and tear down the
     * summon.
     */
    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;

    // State
    private int currentWeaponSlot = -1;
    /**
     * Together with currentWeaponSlot (-1 when no use is in progress), this is set in onUse and
     * cleared when the charge finds no valid weapon or the transformation ends.
     */
    private ResourceLocation cachedFruitId = null;

    public ZoanTransformAbility(AbilityCore<ZoanTransformAbility> core)
    {
        super(core);
        this.isNew = true;

        // Setup Charge
        this.chargeComponent = new ChargeComponent(this, true);
        // The start event begins the pointing animation, the tick event emits particles, and the
        // end event starts the transformation.
        this.chargeComponent.addStartEvent(this::onChargeStart);
        this.chargeComponent.addEndEvent(this::onChargeComplete);
        this.chargeComponent.addTickEvent(this::onChargeTick);

        // Setup Animation
        this.animationComponent = new AnimationComponent(this);

        // Setup Continuous
        this.continuousComponent = new ContinuousComponent(this);
        this.continuousComponent.addStartEvent(100, this::onTransformStart);
        this.continuousComponent.addEndEvent(100, this::onTransformEnd);
        this.continuousComponent.addTickEvent(100, this::onTransformTick);

        // Registers the components with the ability so their charge, continuity and animation
        // state is driven by it.
        this.addComponents(this.chargeComponent, this.continuousComponent, this.animationComponent);
        this.addUseEvent(this::onUse);
        // canUseCheck is registered to gate each use, so by the time onUse runs, the rejection
        // messages have already been produced there.
        this.addCanUseCheck(this::canUseCheck);
    }

    // ==================== STATIC HELPERS ====================

    /**
     * Gets the appropriate icon for the player based on their equipped Zoan
     */
    public static ResourceLocation getIconForPlayer(PlayerEntity player)
    {
        // A null player gets the default icon.
        if (player == null)
            return DEFAULT_ICON;

        // The main hand takes precedence; an infused main-hand stack with no registry data or no
        // transform icon falls through to the off hand.
        ItemStack mainHand = player.func_184614_ca();
        if (InfusedWeaponUtils.isInfused(mainHand))
        {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            // The lookup is not filtered by isZoanFruit, so any infused fruit with registered data
            // and a transform icon supplies the icon.
            net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData fruitData = net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry
                    .getFruitData(fruitId);
            if (fruitData != null && fruitData.getTransformIcon() != null)
            {
                return fruitData.getTransformIcon();
            }
        }

        ItemStack offHand = player.func_184592_cb();
        if (InfusedWeaponUtils.isInfused(offHand))
        {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(offHand);
            net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData fruitData = net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry
                    .getFruitData(fruitId);
            if (fruitData != null && fruitData.getTransformIcon() != null)
            {
                return fruitData.getTransformIcon();
            }
        }

        return DEFAULT_ICON;
    }

    // ==================== UNLOCK SYSTEM ====================

    /**
     * Unlock check used by the ability core.
     * Can only unlock when wielding a Zoan weapon in main hand.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        // Non-players never unlock, and only the main hand counts, unlike the icon lookup that
        // also checks the off hand.
        if (!(entity instanceof PlayerEntity))
            return false;
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = player.func_184614_ca();

        if (!InfusedWeaponUtils.isInfused(weapon))
            return false;
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(weapon);
        return ZoanFruitRegistry.isZoanFruit(fruitId);
    }

    // ==================== USE CHECK ====================

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;

        // Check if already transformed (has summon)
        if (player.field_70170_p instanceof ServerWorld)
        {
            // These early successes come before the weapon checks because while transformed the
            // weapon has been removed from its slot, so a main-hand check would reject the second
            // use meant to un-transform.
            ZoanSummonEntity summon = findPlayerSummon(player, (ServerWorld) player.field_70170_p);
            if (summon != null)
            {
                return AbilityUseResult.success(); // Allow triggering to un-transform
            }
        }

        // Check if currently charging
        if (chargeComponent.isCharging())
        {
            // Likewise a charging player can still cancel even if now in water or holding
            // something else.
            return AbilityUseResult.success(); // Allow canceling charge
        }

        // Check water
        if (player.func_204231_K())
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
        }

        // Check weapon
        ItemStack weapon = player.func_184614_ca();
        // isZoanWeapon also rejects a stack whose guard point flag is already set, so a flagged
        // weapon cannot start another transformation.
        if (!isZoanWeapon(weapon))
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Zoan weapon in main hand!"));
        }

        // Check ownership
        if (!InfusedWeaponUtils.isCurrentHolder(weapon, player.func_110124_au()))
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Not your weapon!"));
        }

        // Check if DF user trying to use
        if (!InfusedWeaponUtils.canPlayerUseInfusedWeapon(player))
        {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "DF users cannot use this!"));
        }

        // Knocked-down players need enough acceptance to transform
        boolean isKnocked = JalverixKnockdownCapability.isKnocked(player);
        if (isKnocked)
        {
            // Uses the overload taking the player's UUID; a knocked player with acceptance 99.9 is
            // refused, while 100 passes.
            float acceptance = InfusedWeaponUtils.getAcceptance(weapon, player.func_110124_au());
            if (acceptance < 100)
            {
                return AbilityUseResult.fail(new StringTextComponent(
                        TextFormatting.DARK_PURPLE + "The blade does not trust you enough to fight for you..."));
            }
        }

        // Always return success to allow trigger (state logic handles the rest)
        return AbilityUseResult.success();
    }

    // ==================== USE LOGIC ====================

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return;
        PlayerEntity player = (PlayerEntity) entity;

        // Check if already transformed - cancel transformation
        if (player.field_70170_p instanceof ServerWorld)
        {
            // Un-transform takes priority over everything else: the summon is dismissed and
            // continuity stopped, which runs onTransformEnd for the cooldown and state reset.
            ZoanSummonEntity summon = findPlayerSummon(player, (ServerWorld) player.field_70170_p);
            if (summon != null)
            {
                String weaponName = summon.getWeaponDisplayName();
                player.func_146105_b(
                        new StringTextComponent(
                                TextFormatting.WHITE + "Return... " + weaponName + "..."),
                        true);
                summon.dismiss();
                continuousComponent.stopContinuity(entity);
                return;
            }
        }

        // Check if currently charging - cancel charge
        if (chargeComponent.isCharging())
        {
            // The animation is stopped explicitly because forcing the charge to stop is a cancel
            // rather than a completion, and onChargeComplete is where the animation would
            // otherwise be stopped.
            animationComponent.stop(entity);
            chargeComponent.forceStopCharging(entity);
            return;
        }

        ItemStack weapon = player.func_184614_ca();
        // A failed check returns quietly, since canUseCheck has already reported the reason.
        if (!isZoanWeapon(weapon))
            return;

        // Store slot and fruit for timing
        this.currentWeaponSlot = player.field_71071_by.field_70461_c;
        // The slot index is the selected hotbar slot; later stages read the stack from this slot
        // rather than from the main hand, so they follow that slot even if the player changes
        // selection.
        this.cachedFruitId = InfusedWeaponUtils.getInfusedFruit(weapon);

        // Calculate charge time based on acceptance
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // Scaled down by acceptance, but never below 40 ticks
        float chargeTime = CHARGE_TIME * (1.0f - (acceptance / 200.0f));
        // With CHARGE_TIME at 40, any acceptance from 0 upward gives at most 40 before this clamp,
        // so the charge starts at 40 ticks; for example acceptance 50 gives 40 * 0.75 = 30, raised
        // to 40.
        chargeTime = Math.max(40.0F, chargeTime);

        // Start Charging
        this.chargeComponent.startCharging(entity, chargeTime);
    }

    // ==================== CHARGE EVENTS ====================

    private void onChargeStart(LivingEntity entity, IAbility ability)
    {
        // The pointing animation runs for the whole charge and is stopped in onChargeComplete or
        // by the cancel path in onUse.
        this.animationComponent.start(entity, ModAnimations.POINT_WEAPON);
    }

    private void onChargeTick(LivingEntity entity, IAbility ability)
    {
        // MOKU PARTICLES from weapon tip
        Vector3d lookVec = entity.func_70040_Z();
        // The tip is placed 1.5 blocks along the look vector from a point at 80% of the entity's
        // eye height.
        double swordLength = 1.5;
        double swordTipX = entity.func_226277_ct_() + lookVec.field_72450_a * swordLength;
        double swordTipY = entity.func_226278_cu_() + entity.func_70047_e() * 0.8 + lookVec.field_72448_b * swordLength;
        double swordTipZ = entity.func_226281_cx_() + lookVec.field_72449_c * swordLength;

        // Particles are emitted on every other tick only.
        if (entity.field_70173_aa % 2 == 0)
        {
            // Progress is the elapsed fraction of the charge, so the count climbs from 3 at the
            // start to 8 when full; halfway gives 3 + 2.5 = 5.5, truncated to 5.
            float chargeProgress = chargeComponent.getChargeTime() / chargeComponent.getMaxChargeTime();
            int particleCount = (int) (3 + chargeProgress * 5);

            for (int i = 0; i < particleCount; i++)
            {
                // Each particle is jittered up to 0.15 blocks either way on every axis around the
                // tip.
                double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.3;
                double offsetY = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.3;
                double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.3;

                double speed = 0.1 + entity.field_70170_p.field_73012_v.nextDouble() * 0.15;
                double velX = lookVec.field_72450_a * speed + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.05;
                double velY = lookVec.field_72448_b * speed + 0.02 + entity.field_70170_p.field_73012_v.nextDouble() * 0.03;
                double velZ = lookVec.field_72449_c * speed + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.05;

                WyHelper.spawnParticleEffect(ModParticleEffects.MOKU_LOGIA.get(), entity,
                        swordTipX + offsetX, swordTipY + offsetY, swordTipZ + offsetZ);
            }
        }
    }

    private void onChargeComplete(LivingEntity entity, IAbility ability)
    {
        // The animation is stopped before any checks so it ends even when no transformation
        // follows.
        this.animationComponent.stop(entity);

        if (!(entity instanceof PlayerEntity))
            return;
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack weapon = player.field_71071_by.func_70301_a(this.currentWeaponSlot);
        // If the cached slot no longer holds a usable Zoan weapon, for example because it was
        // moved or already flagged, the cached state is cleared and no transformation starts.
        if (!isZoanWeapon(weapon))
        {
            this.currentWeaponSlot = -1;
            this.cachedFruitId = null;
            return;
        }

        // Calculate duration based on acceptance
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // The same calculation is repeated in onTransformStart for the summon, so the continuous
        // phase and the summon receive matching durations.
        float duration = calculateDuration(acceptance);

        // Start Transformation
        this.continuousComponent.startContinuity(entity, duration);
    }

    // ==================== TRANSFORM EVENTS ====================

    private void onTransformStart(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return;
        // The summon, inventory changes and messages are handled on the server side only.
        if (entity.field_70170_p.field_72995_K)
            return;

        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = player.field_71071_by.func_70301_a(this.currentWeaponSlot);

        // The slot is re-read and re-validated because this event runs separately from the charge
        // completion that started the phase.
        if (!isZoanWeapon(weapon))
            return;

        // Mark weapon as transformed (manual guard point)
        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            // Setting this flag makes isZoanWeapon reject the stack, which blocks a second
            // transformation from the same weapon while it is released.
            data.setGuardPointActive(true);
        });

        // Create backup for crash recovery
        InfusedWeaponBackupHandler.saveBackup(player, weapon, this.currentWeaponSlot);

        // Summon Zoan entity
        ZoanSummonEntity zoan = ModEntities.ZOAN_SUMMON.get().func_200721_a(player.field_70170_p);
        // If the entity type cannot create an instance, no summon is spawned.
        if (zoan == null)
            return;

        // Spawn position 2 blocks along the X axis
        zoan.func_70107_b(player.func_226277_ct_() + 2, player.func_226278_cu_(), player.func_226281_cx_());
        
        // Pass acceptance to zoan
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // The summon is initialized with the player, weapon stack, slot and acceptance before it
        // is added to the world.
        zoan.initialize(player, weapon, this.currentWeaponSlot, acceptance);

        // Set unlimited duration if max acceptance
        if (ZoanStatScaling.isMaxAcceptance(acceptance))
        {
            // This uses the same max-acceptance test as calculateDuration, so an unlimited phase
            // pairs with an unlimited summon.
            zoan.setUnlimitedDuration();
        }
        else
        {
            // Set duration for natural expiry
            zoan.setDuration((int) calculateDuration(acceptance));
        }
        

        // Adds the initialized summon to the world, after which findPlayerSummon can see it.
        player.field_70170_p.func_217376_c(zoan);


        // Register transformation with tick handler
        InfusedWeaponTickHandler.onZoanTransform(player, weapon);

        // Store summoned entity UUID in weapon
        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            // The weapon records the summon's UUID, and the slot is then set to the empty stack,
            // which is why the use checks look for the summon before looking at the main hand.
            data.setSummonedEntityUUID(zoan.func_110124_au());
        });
        // Remove the weapon from its slot while summoned
        player.field_71071_by.func_70299_a(this.currentWeaponSlot, ItemStack.field_190927_a);


        // Play transformation sound
        net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData fruitData = zoan.getFruitData();
        // The sound comes from the fruit's data and is skipped when no sound id is set or the id
        // is not in the sound registry.
        if (fruitData != null && fruitData.getSummonSound() != null)
        {
            net.minecraft.util.ResourceLocation soundId = fruitData.getSummonSound();
            net.minecraft.util.SoundEvent sound = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
                    .getValue(soundId);
            if (sound != null)
            {
                // The sound plays at the summon's position; passing no player means no listener is
                // excluded.
                player.field_70170_p.func_184148_a(null, zoan.func_226277_ct_(), zoan.func_226278_cu_(), zoan.func_226281_cx_(),
                        sound, net.minecraft.util.SoundCategory.PLAYERS, 1.0f, 1.0f);
            }
        }

        // Status message
        String weaponName = weapon.func_200301_q().getString();
        // The second argument true sends the message to the action bar instead of chat.
        player.func_146105_b(
                new StringTextComponent(
                        TextFormatting.WHITE + "Release... " + weaponName + "!"),
                true);

        // Transformation particles
        for (int i = 0; i < 30; i++)
        {
            ((ServerWorld) entity.field_70170_p).func_195598_a(
                    net.minecraft.particles.ParticleTypes.field_197613_f,
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3,
                    entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2,
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3,
                    0, 0, 0.1, 0, 1.0);
        }
    }

    private void onTransformTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return;
        if (entity.field_70170_p.field_72995_K)
            return;

        PlayerEntity player = (PlayerEntity) entity;

        // Safety check - ensure summon still exists
        if (player.field_70170_p instanceof ServerWorld)
        {
            // If the summon died or was removed by other code, stopping continuity runs
            // onTransformEnd, so the cooldown and state reset still happen.
            ZoanSummonEntity summon = findPlayerSummon(player, (ServerWorld) player.field_70170_p);
            if (summon == null)
            {
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    private void onTransformEnd(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return;
        if (entity.field_70170_p.field_72995_K)
            return;

        PlayerEntity player = (PlayerEntity) entity;

        // Dismiss summoned entity
        if (player.field_70170_p instanceof ServerWorld)
        {
            ZoanSummonEntity summon = findPlayerSummon(player, (ServerWorld) player.field_70170_p);
            if (summon != null)
            {
                // This covers the phase ending on its own while the summon is still alive; when
                // onUse dismissed it first, the lookup may find nothing here.
                summon.dismiss();
            }
        }

        // Apply cooldown
        float cooldown = BASE_COOLDOWN;

        // A fixed 4200 ticks (3.5 minutes) is applied however the phase ended: a second use,
        // expiry or a lost summon.
        this.cooldownComponent.startCooldown(entity, cooldown);

        // Reset state
        this.currentWeaponSlot = -1;
        // Clearing the cached slot means the next use must cache a fresh one in onUse before
        // charging.
        this.cachedFruitId = null;
    }

    // ==================== DYNAMIC SCALING ====================

    /**
     * Calculates transformation duration based on acceptance
     * Linear scale from MIN_DURATION (at 0 acceptance) to MAX_DURATION (at 100 acceptance)
     * Unlimited at max acceptance
     */
    private float calculateDuration(float acceptance)
    {
        // At max acceptance the linear formula is bypassed entirely.
        if (ZoanStatScaling.isMaxAcceptance(acceptance))
        {
            return UNLIMITED_DURATION;
        }
        
        // Linear scale from MIN to MAX based on acceptance percentage
        float acceptancePercent = acceptance / 100.0f;
        // Acceptance 25 gives 400 + 3200 * 0.25 = 1200 ticks (60 seconds); acceptance 0 gives
        // exactly MIN_DURATION.
        return MIN_DURATION + (MAX_DURATION - MIN_DURATION) * acceptancePercent;
    }

    // ==================== HELPERS ====================

    private boolean isZoanWeapon(ItemStack stack)
    {
        // Stacks that are not infused are rejected before the capability is read.
        if (!InfusedWeaponUtils.isInfused(stack))
            return false;

        // Can't transform if already transformed
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.isGuardPointActive())
                .orElse(false);
        // The guard point flag is set in onTransformStart, so this rejects weapons that are
        // currently transformed.
        if (isTransformed)
            return false;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        return ZoanFruitRegistry.isZoanFruit(fruitId);
    }

    private ZoanSummonEntity findPlayerSummon(PlayerEntity player, ServerWorld world)
    {
        // Scans every entity in the server world on each call, and it is called from the use
        // check, from onUse, on every transformed tick and at the end of the phase; the first
        // match is returned.
        for (net.minecraft.entity.Entity entity : world.func_241136_z_())
        {
            if (entity instanceof ZoanSummonEntity)
            {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                // A summon counts only if it belongs to this player and is still alive, so a dead
                // summon that has not yet been removed is ignored.
                if (summon.func_152114_e(player) && summon.func_70089_S())
                {
                    return summon;
                }
            }
        }
        // Null means the player has no live summon in this world.
        return null;
    }
}
