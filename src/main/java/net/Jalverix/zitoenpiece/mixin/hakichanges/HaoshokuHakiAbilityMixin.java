/*
 * Reworks the Haoshoku ability so its numbers come from the user's haki sub-stats and mastery.
 * When continuity starts, the user is stored, the added suppression pool is marked in use, and
 * radius, knockout time, tier (haoMastery) and discharge visuals are computed. When it ends, the
 * user is cleared and the pool is released. While it runs, the stored user scales the overuse
 * drain, and the original duration reduction and nearby effect broadcast are suppressed. The
 * knockout routine is replaced by a comparison of total haki power, so it relies on the radius,
 * unconsciousTimer and haoMastery set at start.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import java.util.List;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.events.hakisystem.HakiSubStatsGainHandler;
import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.init.JalverixAbilityPools;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.mixins.EffectInstanceMixin;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Mixin to scale Haoshoku Haki:
 * - Radius and knockout duration scale with haki sub-stats and mastery
 * - Overuse drain scaled by the combined drain multiplier
 * - Knockout replaced by a haki power comparison between user and targets
 */
@Mixin(value = HaoshokuHakiAbility.class, remap = false)
public abstract class HaoshokuHakiAbilityMixin
{
    /**
     * Weight applied to Haoshoku exp in the total power sum, so one point of Hao exp counts as
     * much as ten points of Busoshoku or Kenbunshoku exp.
     */
    @Unique
    private static final float ZITOENPIECE$HAO_WEIGHT = 10.0f;
    
    /**
     * A target resists when its power times this ratio reaches the user's power. With a user at
     * 1000, a target at 910 gives 1001 and resists, while a target at 900 gives 990 and is knocked
     * out.
     */
    private static final float ZITOENPIECE$KO_RATIO = 1.1f;
    
    @Shadow private int radius;
    @Shadow private int unconsciousTimer;
    @Shadow private int burstSize;
    @Shadow private int haoMastery;
    @Shadow private LightningDischargeEntity discharge;
    
    /**
     * Set once in the constructor and added as a component, so the ability also belongs to the
     * suppression pool; it is null-checked before use at start and end.
     */
    @Unique private PoolComponent jalverixPoolComponent;
    /**
     * Holds the entity from start to end of continuity, because the drain ModifyArg handler gets
     * only the int argument and has no other way to reach the user.
     */
    @Unique private LivingEntity zitoenpiece$currentUser;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void zitoenpiece$onInit(AbilityCore<?> core, CallbackInfo ci)
    {
        // Runs at the constructor tail so the ability's own components already exist when the pool
        // component is added next to them.
        this.jalverixPoolComponent = new PoolComponent((IAbility)(Object)this, JalverixAbilityPools.HAKI_SUPPRESSION_POOL, new AbilityPool2[0]);
        ((Ability)(Object)this).addComponents(new AbilityComponent[]{(AbilityComponent)this.jalverixPoolComponent});
    }

    /**
     * Runs after the original start logic, so the values assigned here replace whatever it set for
     * radius, timer, burst size and tier.
     */
    @Inject(method = "startContinuityEvent", at = @At("TAIL"))
    private void zitoenpiece$overrideScalingAtTail(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        this.zitoenpiece$currentUser = entity; 
        
        if(this.jalverixPoolComponent != null)
        {
            this.jalverixPoolComponent.startPoolInUse(entity);
        }
        
        // A clash power of 1.0 normalises to 0, so the formulas below give their base values:
        // radius 10 and timer 20 at multiplier 1. Values below 1.0 push both under their base.
        float dominanceRatio = HakiSubStatsHelper.getConquerorClashPower(entity);
        float normalizedDominance = dominanceRatio - 1.0f;
        
        float knockoutPower = HakiSubStatsHelper.getHaoshokuKnockoutPower(entity);
        // Knockout power is shifted by 1 and divided by 1.5, so a power of 2.5 maps to 1.0.
        float normalizedIntensity = (knockoutPower - 1.0f) / 1.5f;
        
        // Path mastery bonuses
        float radiusMultiplier = HakiMasteryHelper.getHaoshokuRadiusMultiplier(entity);
        float knockoutMultiplier = HakiMasteryHelper.getHaoshokuKnockoutDurationMultiplier(entity);
        
        // Conqueror's radius
        this.radius = (int)((10 + (30 * normalizedDominance)) * radiusMultiplier);
        // Knockout duration
        this.unconsciousTimer = (int)((20 + (40 * normalizedIntensity)) * knockoutMultiplier);
        
        // Averages the two normalised values to pick the tier. For example, clash 1.5 (0.5) and
        // knockout 2.5 (1.0) average to 0.75, giving tier 2 with burst 10. At multiplier 1 the
        // same inputs give radius 25 and timer 60.
        float combinedRatio = (normalizedDominance + normalizedIntensity) / 2.0f;
        
        if (combinedRatio < 0.33f) 
        {
            this.burstSize = 3;
            this.haoMastery = 0;
        } 
        else if (combinedRatio < 0.66f) 
        {
            this.burstSize = 5;
            this.haoMastery = 1;
        } 
        else 
        {
            this.burstSize = 10;
            this.haoMastery = 2;
        }

        // The discharge is drawn at twice the real radius; the knockout search uses the undoubled
        // radius.
        int visualRadius = this.radius * 2;

        int visualBurstSize = this.burstSize * 2;
        
        // Adjust visual density based on tier
        int visualDensity = (this.haoMastery == 2) ? 64 : (this.haoMastery == 1 ? 48 : 24);
        
        if (this.discharge != null) 
        {
            this.discharge.setLightningLength(visualRadius);
            this.discharge.setDensity(visualDensity); // Visual feedback for tier
            if (this.haoMastery == 0) 
            {
                // Only tier 0 gets a split discharge.
                this.discharge.setSplit();
            }
        }
        
        // burstSize is overwritten with the doubled value last, after the tier branch has already
        // used the undoubled one. Tier 2 therefore ends with 20.
        this.burstSize = visualBurstSize;
    }

    @Inject(method = "endContinuityEvent", at = @At("TAIL"))
    private void zitoenpiece$onEnd(LivingEntity entity, IAbility ability, CallbackInfo ci) 
    {
        // Clearing the user makes the drain handler fall back to the unscaled drain until
        // continuity starts again.
        this.zitoenpiece$currentUser = null; 
    
        if(this.jalverixPoolComponent != null) 
        {
            this.jalverixPoolComponent.stopPoolInUse(entity);
        }
    }

    /**
     * Scales the amount passed to alterHakiOveruse. A multiplier of 1.5 turns 10 into 15; 0.25
     * turns 10 into 2, since the cast truncates.
     */
    @ModifyArg(method = "duringContinuityEvent", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/data/entity/haki/IHakiData;alterHakiOveruse(I)V"), index = 0)
    private int zitoenpiece$modifyOveruseDrain(int originalDrain) 
    {
        if(this.zitoenpiece$currentUser != null)
        {
            // Apply the combined Haoshoku drain multiplier
            float drainMultiplier = HakiSubStatsHelper.getCombinedHaoshokuDrainMultiplier(this.zitoenpiece$currentUser);
            return (int)(originalDrain * drainMultiplier);
        }
        return originalDrain;
    }

    /**
     * Replaces every setDuration call inside duringContinuityEvent with nothing. require = 0 keeps
     * the mixin from failing to apply when no such call exists.
     */
    @Redirect(method = "duringContinuityEvent", 
              at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/mixins/EffectInstanceMixin;setDuration(I)V"),
              require = 0) // Optional - in case the setDuration call isn't present
    private void zitoenpiece$disableDurationReduction(EffectInstanceMixin instanceMixin, int newDuration) 
    {
        // Do nothing - keep the current duration
    }

    /**
     * Swallows the effect broadcast to nearby entities that duringContinuityEvent would send, so
     * it has no effect.
     */
    @Redirect(method = "duringContinuityEvent", 
                  at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/wypi/WyHelper;sendApplyEffectToAllNearby(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/util/math/vector/Vector3d;ILnet/minecraft/potion/EffectInstance;)V"))
    private void zitoenpiece$disableEffectBroadcast(LivingEntity center, Vector3d pos, int range, EffectInstance effectInstance)
    {
    }

    /**
     * Cancelling at HEAD means none of the original knockout body runs; all knockout behaviour
     * comes from this method.
     */
    @Inject(method = "knockoutNearbyEnemies", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$replaceKnockoutLogic(LivingEntity user, CallbackInfo ci)
    {
        ci.cancel();

        float userPower = zitoenpiece$getTotalHakiPower(user);
        int zitoenpiece$knockedOut = 0;
        int zitoenpiece$resisted = 0;
        float zitoenpiece$strongestResist = 0.0f;

        // Only entities inside the radius computed at start that match the user's enemy-faction
        // predicate are considered.
        List<LivingEntity> targets = WyHelper.getNearbyLiving(user.func_213303_ch(), user.field_70170_p, this.radius, ModEntityPredicates.getEnemyFactions(user));

        for(LivingEntity target : targets)
        {
            float targetPower = zitoenpiece$getTotalHakiPower(target);

            // If the user's power is 0, every target resists, since any target's power times 1.1
            // is at least 0.
            if(targetPower * ZITOENPIECE$KO_RATIO >= userPower)
            {
                zitoenpiece$resisted++;
                if(targetPower > zitoenpiece$strongestResist)
                {
                    zitoenpiece$strongestResist = targetPower;
                }

                // Defender gains mastery
                HakiSubStatsGainHandler.onConquerorResisted(target, user);
                // Resisting targets are skipped without any effect and are not counted as knocked
                // out.
                continue; // Protected
            }

            // AoE Targets (Tier 1+) extend existing knockout time
            if(this.haoMastery > 0)
            {
                HakiKnockoutEvent.Post postEvent = null;
                // Tier 1 and 2 apply to every non-resisting target, whatever its power. An
                // existing knockout is lengthened by unconsciousTimer, otherwise a new one is
                // applied. A cancelled Pre event skips the target, and it is not counted.
                if(target.func_70644_a((Effect)(Object)ModEffects.KNOCKED_OUT.get()))
                {
                    net.minecraft.potion.EffectInstance instance = target.func_70660_b((Effect)(Object)ModEffects.KNOCKED_OUT.get());
                    int newTimer = instance.func_76459_b() + this.unconsciousTimer;
                    
                    // Event: Pre-Extend (check for cancellation)
                    HakiKnockoutEvent.Pre preEvent = new HakiKnockoutEvent.Pre(target, user, true, newTimer);
                    if(MinecraftForge.EVENT_BUS.post(preEvent)) continue;

                    ((EffectInstanceMixin)instance).setDuration(newTimer);
                    // Use the updated duration in the Post event
                    postEvent = new HakiKnockoutEvent.Post(target, user, true, newTimer);
                }
                else
                {
                    // Event: Pre-Initial (check for cancellation)
                    HakiKnockoutEvent.Pre preEvent = new HakiKnockoutEvent.Pre(target, user, false, this.unconsciousTimer);
                    if(MinecraftForge.EVENT_BUS.post(preEvent)) continue;

                    // The new knockout effect has amplifier 1 and both boolean flags false.
                    net.minecraft.potion.EffectInstance instance = new net.minecraft.potion.EffectInstance((Effect)(Object)ModEffects.KNOCKED_OUT.get(), this.unconsciousTimer, 1, false, false);
                    target.func_195064_c(instance);
                    postEvent = new HakiKnockoutEvent.Post(target, user, false, this.unconsciousTimer);
                }

                // Event: Post-Initial (fire if applied successfully)
                MinecraftForge.EVENT_BUS.post(postEvent);

                zitoenpiece$knockedOut++;
                continue;
            }

            // Tier 0: targets without haki get a short knockout, the rest a weaker effect
            if(targetPower <= 0)
            {
                // Targets already knocked out are left alone at tier 0: their time is not extended
                // and they are not counted.
                if(!target.func_70644_a((Effect)(Object)ModEffects.KNOCKED_OUT.get()))
                {
                    // Half the timer with a floor of 10 ticks: a timer of 30 gives 15, and a timer
                    // of 15 gives 10.
                    int weakTimer = Math.max(10, this.unconsciousTimer / 2);
                    
                    // Event: Pre-Initial (check for cancellation)
                    HakiKnockoutEvent.Pre preEvent = new HakiKnockoutEvent.Pre(target, user, false, weakTimer);
                    if(MinecraftForge.EVENT_BUS.post(preEvent)) continue;

                    target.func_195064_c(new EffectInstance((Effect)(Object)ModEffects.KNOCKED_OUT.get(), weakTimer, 1, false, false));
                    
                    // Event: Post-Initial
                    MinecraftForge.EVENT_BUS.post(new HakiKnockoutEvent.Post(target, user, false, weakTimer));

                    zitoenpiece$knockedOut++;
                }
            }
            else
            {
                // Tier 0 targets that have some haki are not knocked out; they get a 200-tick,
                // amplifier-0 effect instead. This is applied without any event and is not
                // counted.
                target.func_195064_c(new EffectInstance(Effects.field_76431_k, 200, 0));
            }
        }
        
        // Training progress gets the count of targets knocked out in this call, only for
        // server-side players with at least one.
        if(zitoenpiece$knockedOut > 0 && user instanceof ServerPlayerEntity)
        {
            TrainingProgressHandler.onHaoKnockout((ServerPlayerEntity) user, zitoenpiece$knockedOut);
        }
    }

    @Unique
    private float zitoenpiece$getTotalHakiPower(LivingEntity entity) 
    {
        // A null entity counts as zero power.
        if(entity == null) return 0;
        
        float base = 0;
        IHakiData hakiData = HakiDataCapability.get(entity);
        if(hakiData != null) 
        {
            // Busoshoku and Kenbunshoku exp add up unweighted. Entities without haki data start
            // from 0.
            base = hakiData.getBusoshokuHakiExp() + hakiData.getKenbunshokuHakiExp();
        }
        
        // Only players have Haoshoku exp
        if(entity instanceof PlayerEntity) 
        {
            IHakiSubStats subStats = HakiSubStatsCapability.get((PlayerEntity) entity);
            if(subStats != null)
            {
                // For example, Buso 200, Ken 100 and Hao 50 give 300 + 500 = 800. Non-players
                // never get the Hao part.
                base += (subStats.getTotalHaoExp() * ZITOENPIECE$HAO_WEIGHT);
            }
        }
        
        return base;
    }
}
