/*
 * Performs a charged line dash for a player holding a tamed proud cursed blade. The first use
 * starts a 20-tick charge that pins the camera around the starting view and blocks movement every
 * tick; a second use during the charge sets isFakeOut and stops the charge. When the charge ends
 * without a fake-out, every live target along the look line up to 15 blocks is slashed once, then
 * the user is teleported to the ray-traced block with a hand swing and sound. Whether or not the
 * strike happens, the end of the charge unpins the camera, stops the animation and starts the
 * cooldown.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.proud;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.packets.server.entities.SPinCameraPacket;
import xyz.pixelatedw.mineminenomi.packets.server.entities.SUnpinCameraPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Ichimonji
 * 
 * Charges while rooted in place, then teleports forward along the
 * line of sight, slashing every target in the path.
 * 
 * Using it again while charging cancels the strike.
 * Damage scales with prestige stacks.
 * 
 * Unlock: Tamed proud cursed blade
 */
public class ProudIchimonjiAbility extends Ability {
    
    // Custom sprite ID
    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/ichimonji.png");
    private static final float COOLDOWN = 360.0F; // 18 seconds
    /**
     * Strike damage is BASE_DAMAGE plus DAMAGE_PER_STACK per prestige stack, e.g. 10 stacks give
     * 12 + 15 = 27.
     */
    private static final float BASE_DAMAGE = 12.0F;
    private static final float DAMAGE_PER_STACK = 1.5F;
    /**
     * Ticks, so one second at 20 ticks per second; used both for the charge and for the pointing
     * animation.
     */
    private static final int CHARGE_TIME = 20;
    /**
     * Serves both as the ray-trace reach for the teleport point and as the length of the line
     * searched for targets.
     */
    private static final float MAX_TELEPORT_DISTANCE = 15.0F;
    /**
     * These two limits are sent with the starting yaw and pitch in the camera pin packet when
     * charging begins.
     */
    private static final float MAX_YAW_CHANGE = 90.0F;
    private static final float MAX_PITCH_CHANGE = 12.0F;
    
    public static final AbilityCore<ProudIchimonjiAbility> INSTANCE = new AbilityCore.Builder<ProudIchimonjiAbility>(
        "Ichimonji", 
        JalverixAbilityCategories.getCursedWeapon(),
        ProudIchimonjiAbility::new
    )
    .addAdvancedDescriptionLine(
        AbilityDescriptionLine.NEW_LINE,
        CooldownComponent.getTooltip(COOLDOWN),
        ChargeComponent.getTooltip(CHARGE_TIME),
        DealDamageComponent.getTooltip(BASE_DAMAGE),
        RangeComponent.getTooltip(MAX_TELEPORT_DISTANCE, RangeComponent.RangeType.LINE)
    )
    .setIcon(ICON)
    .setUnlockCheck(ProudIchimonjiAbility::canUnlock)
    .build();
    
    /**
     * Built in the constructor so its start, tick and end events can be chained onto it.
     */
    private final ChargeComponent chargeComponent;
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);
    
    /**
     * Read in onChargeEnd to decide whether the strike runs; set to true only when a second use
     * cancels the charge, and cleared on each new charge.
     */
    private boolean isFakeOut = false;

    
    public ProudIchimonjiAbility(AbilityCore<ProudIchimonjiAbility> core) {
        super(core);
        this.isNew = true;
        this.chargeComponent = new ChargeComponent(this)
        .addStartEvent(this::onChargeStart)
        .addTickEvent(this::onChargeTick)
        .addEndEvent(this::onChargeEnd);
        
        // The line search keeps only entities that are alive.
        this.rangeComponent.setLineCheck(new TargetsPredicate().selector(t -> t.func_70089_S()));
        
        this.addComponents(
            this.chargeComponent,
            this.dealDamageComponent,
            this.rangeComponent,
            this.animationComponent,
            this.hitTrackerComponent
        );
        
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }
    
    /**
     * Requires a cursed, proud and tamed blade in the main hand; trust is not checked here.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> data.isCursed() 
                && data.getPersonality() == ICursedBladeData.PersonalityType.PROUD
                && data.isTamed())
            .orElse(false);
    }
    
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        
        // While charging, the use always succeeds without re-checking the blade, so the cancelling
        // second press is never rejected, even if the held item changed mid-charge.
        if (this.chargeComponent.isCharging()) return AbilityUseResult.success();
        
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        }
        
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> {
                if (data.getPersonality() != ICursedBladeData.PersonalityType.PROUD) {
                    return AbilityUseResult.fail(new StringTextComponent("Requires a Proud blade!"));
                }
                if (!data.isTamed()) {
                    return AbilityUseResult.fail(new StringTextComponent("Requires a tamed blade!"));
                }
                return AbilityUseResult.success();
            })
            .orElse(AbilityUseResult.fail(null));
    }
    
    /**
     * The same use toggles between starting the charge and cancelling it.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!this.chargeComponent.isCharging()) {
            this.isFakeOut = false;
            this.chargeComponent.startCharging(entity, CHARGE_TIME);
        } else {
            this.isFakeOut = true;
            // Stopping the charge leads to onChargeEnd with isFakeOut true, which skips the strike
            // but still unpins the camera and starts the cooldown.
            this.chargeComponent.stopCharging(entity);
        }
    }
    
    private void onChargeStart(LivingEntity entity, IAbility ability) {
        // Clearing the hit tracker lets targets struck in an earlier use be hit again, while
        // canHit still limits each target to one hit per use.
        this.hitTrackerComponent.clearHits();
        this.animationComponent.start(entity, ModAnimations.POINT_WEAPON, CHARGE_TIME);
        // The camera pin is sent only to server-side players; the matching unpin is sent in
        // onChargeEnd.
        if (entity instanceof ServerPlayerEntity) {
            WyNetwork.sendTo(
                SPinCameraPacket.pinClampedYawAndPitch(entity.field_70177_z, MAX_YAW_CHANGE, entity.field_70125_A, MAX_PITCH_CHANGE),
                (ServerPlayerEntity) entity
            );
        }
    }
    
    private void onChargeTick(LivingEntity entity, IAbility ability) {
        // Reapplies a 5-tick movement block every tick, so it stays active through the charge and
        // lapses within 5 ticks after it ends.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));
    }
    
    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        if (!this.isFakeOut) {
            // The cast relies on canUseCheck letting only players use the ability.
            PlayerEntity player = (PlayerEntity) entity;
            
            // Get prestige stacks for damage scaling
            int stacks = player.func_184614_ca()
                .getCapability(CursedBladeCapability.CAPABILITY)
                .map(ICursedBladeData::getPrestigeStacks)
                .orElse(0);
            
            float damage = BASE_DAMAGE + (stacks * DAMAGE_PER_STACK);
            
            // The ray-traced hit point becomes a mutable block position so its Y can be lowered
            // below.
            BlockPos.Mutable blockPos = WyHelper.rayTraceBlockSafe(entity, MAX_TELEPORT_DISTANCE).func_239590_i_();
            
            // Marks the damage source as a slash for every target hit by this strike.
            AbilityDamageSource source = (AbilityDamageSource) ((ModDamageSource) this.dealDamageComponent.getDamageSource(entity)).setSlash();
            // Targets are gathered from the starting position before the teleport, along the look
            // line up to MAX_TELEPORT_DISTANCE.
            List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, MAX_TELEPORT_DISTANCE, 2.5F);
            
            for (LivingEntity target : targets) {
                if (this.hitTrackerComponent.canHit(target)) {
                    boolean hit = this.dealDamageComponent.hurtTarget(entity, target, damage, source);
                    // Particles are spawned only on the server, where the world can be cast to
                    // ServerWorld, at the target's eye height.
                    if (hit && !entity.field_70170_p.field_72995_K) {
                        WyHelper.spawnParticles(ParticleTypes.field_197603_N, (ServerWorld) entity.field_70170_p, 
                            target.func_226277_ct_(), target.func_226278_cu_() + target.func_70047_e(), target.func_226281_cx_());
                    }
                }
            }
            
            double floorDifference = DevilFruitHelper.getDifferenceToFloor(entity);
            // When the user is more than one block above the floor and the target block is higher
            // than the feet, Y is clamped to the feet, e.g. feet at 70 and hit at 73 teleport to
            // 70, so an airborne dash does not carry upward.
            if (floorDifference > 1.0D && blockPos.func_177956_o() > entity.func_226278_cu_()) {
                blockPos.func_185336_p((int) entity.func_226278_cu_());
            }
            
            // Dismounts before the teleport so the user is not left riding.
            entity.func_184210_p();
            entity.func_223102_j(blockPos.func_177958_n(), blockPos.func_177956_o(), blockPos.func_177952_p());
            
            // On the server, sends a main-hand swing animation to the players tracking the user.
            if (!entity.field_70170_p.field_72995_K) {
                ((ServerWorld) entity.field_70170_p).func_72863_F()
                    .func_217216_a(entity, new SAnimateHandPacket(entity, 0));
            }
            
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.DASH_ABILITY_SWOOSH_SFX.get(),
                SoundCategory.PLAYERS, 2.0F, 1.0F);
            
            // At 15 or more stacks a gold bold message is shown to the player; the true flag puts
            // it in the action bar instead of chat.
            if (stacks >= 15) {
                player.func_146105_b(new StringTextComponent(
                    TextFormatting.GOLD.toString() + TextFormatting.BOLD + "Ichimonji! Perfect strike!"), true);
            }
        }
        
        // Unpins on every end path, fake-out or strike, matching the pin sent at charge start.
        if (entity instanceof ServerPlayerEntity) {
            WyNetwork.sendTo(new SUnpinCameraPacket(), (ServerPlayerEntity) entity);
        }
        
        this.animationComponent.stop(entity);
        // The cooldown starts even after a fake-out, so cancelling still costs the full 18
        // seconds.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
