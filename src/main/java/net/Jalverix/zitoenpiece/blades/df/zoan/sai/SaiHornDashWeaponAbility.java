/*
 * A melee dash that is allowed only while the player holds a weapon infused with exactly
 * mineminenomi:sai_sai_no_mi at 40 or more acceptance. useEvent clears the hit tracker, launches
 * the user forward, plays a swoosh and starts a 20-tick continuous phase. On each tick of that
 * phase, tickEvent damages nearby entities that the tracker still allows and pushes the user
 * forward again after each landed hit. When the phase ends, stopEvent starts the 220-tick
 * cooldown, so the cooldown is measured from the end of the dash.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.sai;

import java.util.Collection;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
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
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Its tooltip has only the description line, with no cooldown or duration lines.
 */
public class SaiHornDashWeaponAbility extends Ability {
    
    /**
     * isCorrectWeapon compares this id with equals, so the namespace and the path must both match
     * exactly.
     */
    private static final ResourceLocation SAI_FRUIT = new ResourceLocation("mineminenomi", "sai_sai_no_mi");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/horn_dash.png");
    /**
     * The value is in ticks and is already a float, so it goes to startCooldown without a cast.
     */
    private static final float COOLDOWN = 220.0F;
    private static final float DAMAGE = 8.0F;
    /**
     * The length of the continuous phase in ticks; tickEvent runs throughout it.
     */
    private static final float HOLD_TIME = 20.0F;
    /**
     * This radius is passed to getTargetsInArea on every tick, so targets are sampled around the
     * user's current position as it moves.
     */
    private static final float AREA_SIZE = 1.5F;
    /**
     * Both checks compare with >=, so exactly 40.0 passes.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper
            .registerDescriptionText("zitoenpiece", "sai_horn_dash_weapon",
                    ImmutablePair.of("The blade channels the rhino's charge, dashing forward and damaging enemies.", null));
    
    public static final AbilityCore<SaiHornDashWeaponAbility> INSTANCE = new AbilityCore.Builder<>(
            "Horn Dash", JalverixAbilityCategories.getDevilFruitWeapon(), SaiHornDashWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setUnlockCheck(SaiHornDashWeaponAbility::canUnlock)
            .setIcon(ICON)
            .build();
    
    private final ContinuousComponent continuousComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    
    public SaiHornDashWeaponAbility(AbilityCore<SaiHornDashWeaponAbility> core) {
        super(core);
        this.isNew = true;
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        // The tick and end handlers are registered here and run only after startContinuity is
        // called in useEvent.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addEndEvent(100, this::stopEvent)
                .addTickEvent(100, this::tickEvent);
        this.addComponents(continuousComponent, dealDamageComponent, hitTrackerComponent, rangeComponent);
        this.addUseEvent(this::useEvent);
        this.addCanUseCheck(this::canUseCheck);
    }
    
    /**
     * This follows the same rule as the pteranodon unlock: players only, a matching weapon in
     * either hand, and acceptance of at least 40.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findWeapon((PlayerEntity)entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }
    
    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        // The main hand wins when both hands hold a rhino-infused weapon.
        ItemStack main = player.func_184614_ca();
        if (isCorrectWeapon(main)) return main;
        ItemStack off = player.func_184592_cb();
        if (isCorrectWeapon(off)) return off;
        return null;
    }
    
    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.getInfusedFruit()).orElse(null);
        return fruit != null && fruit.equals(SAI_FRUIT);
    }
    
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity)entity;
        
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Rhino weapon!"));
        }
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // Unlike the pteranodon check, this message doesn't show the current acceptance.
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance!"));
        }
        
        return AbilityUseResult.success();
    }
    
    private void useEvent(LivingEntity entity, IAbility ability) {
        // Clearing the tracker first means that targets hit during an earlier dash can be hit
        // again by this one.
        this.hitTrackerComponent.clearHits();
        // Only the x and z parts of the propulsion vector are used; the vertical motion is fixed
        // at 0.2, so the dash stays low whatever the look direction.
        Vector3d motion = WyHelper.propulsion(entity, 2.5, 2.5);
        AbilityHelper.setDeltaMovement(entity, motion.field_72450_a, 0.2, motion.field_72449_c);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
        // Starting continuity last means the first ticks run after the launch motion is already
        // set.
        this.continuousComponent.startContinuity(entity, HOLD_TIME);
    }
    
    private void stopEvent(LivingEntity entity, IAbility ability) {
        // The cooldown starts only when the continuous phase ends, whether the full 20 ticks ran
        // or the phase was ended early.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
    
    private void tickEvent(LivingEntity entity, IAbility ability) {
        // Targets are gathered fresh on every tick, so entities the user reaches mid-dash are
        // included.
        Collection<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, AREA_SIZE);
        for (LivingEntity target : targets) {
            // canHit filters out targets the tracker has already recorded since the last
            // clearHits.
            if (this.hitTrackerComponent.canHit(target)) {
                // The user is pushed again only when hurtTarget reports that damage landed, so a
                // blocked or failed hit doesn't extend the dash.
                if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                    Vector3d motion = WyHelper.propulsion(entity, 2.5, 2.5);
                    // The vertical motion is 0.4 here, higher than the 0.2 of the initial launch,
                    // so each landed hit lifts the user slightly more.
                    AbilityHelper.setDeltaMovement(entity, motion.field_72450_a, 0.4, motion.field_72449_c);
                }
            }
        }
    }
}
