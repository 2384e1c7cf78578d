/*
 * A dash ability for a player holding a weapon infused with the bison fruit whose acceptance is at
 * least MIN_ACCEPTANCE; the weapon lookup and both checks match the other weapon abilities.
 * useEvent clears the hit tracker, sets the user's horizontal velocity and starts a continuity
 * lasting HOLD_TIME. While it runs, tickEvent collects targets near the user and near the middle
 * of the current step and damages those the hit tracker allows. When the continuity ends,
 * stopEvent starts the cooldown, so the cooldown counts from the end of the dash.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.bison;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Bison Fiddle Banff - Dash forward, damaging enemies along the way
 * 
 * Requirement: Acceptance 40+
 */
public class BisonFiddleBanffWeaponAbility extends Ability {

    /**
     * Assigned once in the static block below.
     */
    public static final AbilityCore<BisonFiddleBanffWeaponAbility> INSTANCE;

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/fiddle_banff.png");
    /**
     * Only stacks infused with this fruit id pass isCorrectWeapon.
     */
    private static final ResourceLocation BISON_FRUIT = new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_bison");
    
    private static final float COOLDOWN = 180.0F;
    /**
     * Amount passed to hurtTarget for each target the hit tracker allows.
     */
    private static final float DAMAGE = 12.0F;
    /**
     * Length of the continuity started in useEvent, during which tickEvent runs.
     */
    private static final float HOLD_TIME = 20.0F;
    /**
     * Passed to both area scans in tickEvent, around the user and around the step midpoint.
     */
    private static final float AREA_SIZE = 1.4F;
    /**
     * Inclusive threshold: exactly 40.0 passes both canUnlock and canUseCheck.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "bison_fiddle_banff_weapon",
            ImmutablePair.of("The blade channels the bison's stampede, charging through enemies.", null));

    private final ContinuousComponent continuousComponent;
    /**
     * These initializers run after super and before the constructor body, so all three exist when
     * addComponents registers them.
     */
    private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    static {
        // ICON and DESCRIPTION are declared above this block, so they are set before the builder
        // uses them.
        INSTANCE = new AbilityCore.Builder<>(
                    "Fiddle Banff", 
                    JalverixAbilityCategories.getDevilFruitWeapon(), 
                    BisonFiddleBanffWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setUnlockCheck(BisonFiddleBanffWeaponAbility::canUnlock)
            .setIcon(ICON)
            .build();
    }

    public BisonFiddleBanffWeaponAbility(AbilityCore<BisonFiddleBanffWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // Registering stopEvent as the end event makes the cooldown begin when the dash finishes,
        // not when it starts.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addEndEvent(100, this::stopEvent)
                .addTickEvent(100, this::tickEvent);

        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.hitTrackerComponent, this.rangeComponent);
        this.addUseEvent(this::useEvent);
        // The weapon is checked again at each use because the held item can change after unlock.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * False for non-players, for a missing bison weapon, or for acceptance below 40.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack weapon = findWeapon(player);
        if (weapon == null) return false;

        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        return acceptance >= MIN_ACCEPTANCE;
    }

    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        // Main hand first: with bison weapons in both hands, the main-hand stack is used.
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) {
            return mainHand;
        }

        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) {
            return offHand;
        }

        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;

        // A missing capability gives null here, and the null test below then rejects the stack.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.getInfusedFruit())
                .orElse(null);

        return fruit != null && fruit.equals(BISON_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-players fail without a message.
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need Bison weapon!"
            ));
        }

        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The cast prints the threshold as 40, not 40.0.
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance!"
            ));
        }

        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Cleared at the start of each dash, so targets hit in a previous dash can be hit again.
        this.hitTrackerComponent.clearHits();
        // Only the x and z parts of the propulsion vector are used; the user's current vertical
        // velocity is kept, so the dash pushes forward without changing rise or fall.
        Vector3d speed = WyHelper.propulsion(entity, 4.0D, 4.0D);
        AbilityHelper.setDeltaMovement(entity, speed.field_72450_a, entity.func_213322_ci().func_82617_b(), speed.field_72449_c);
        // Ticks begin only after the velocity is set, so the first scan already uses the dash
        // movement.
        this.continuousComponent.startContinuity(entity, HOLD_TIME);
    }

    private void stopEvent(LivingEntity entity, IAbility ability) {
        // Runs when the continuity ends, whether it runs the full HOLD_TIME or ends earlier.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void tickEvent(LivingEntity entity, IAbility ability) {
        // Each tick of the dash scans the area of size AREA_SIZE around the user and around the
        // middle of this tick's step (up to 4 blocks, longer than the area is wide), so any target
        // the user passes through is checked.
        BlockPos middle = new BlockPos(entity.func_213303_ch().func_178787_e(entity.func_213322_ci().func_186678_a(0.5D)));
        // Results from both scans go into one list, so a target standing where the two areas
        // overlap can appear twice.
        List<LivingEntity> targets = new ArrayList<>(this.rangeComponent.getTargetsInArea(entity, AREA_SIZE));
        targets.addAll(this.rangeComponent.getTargetsInArea(entity, middle, AREA_SIZE));
        for (LivingEntity target : targets) {
            // Each entry passes through canHit before taking damage, including duplicates from the
            // overlapping scans.
            if (this.hitTrackerComponent.canHit(target)) {
                this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            }
        }
    }
}
