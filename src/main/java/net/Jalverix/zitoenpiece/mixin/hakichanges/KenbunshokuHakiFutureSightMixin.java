/*
 * Adjusts Future Sight so its dodge count, cooldown and haki overuse scale with the user's
 * sub-stats and mastery tier, lets flagged damage through undodged, and sends a dodge animation
 * packet when protection is used. HEAD injections on startContinuityEvent, endContinuityEvent and
 * damageTakenEvent record the entity in a weak reference, because the @ModifyArg handlers receive
 * only the bare argument and must fetch the user from that shared field. damageTakenEvent also
 * stores the damage source, which reduceProtection reads to turn the animation away from the
 * attacker, and endContinuityEvent clears it. TAIL hooks on equip and start push the ability state
 * to clients.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import java.lang.ref.WeakReference;

import net.Jalverix.zitoenpiece.animations.DodgeSide;
import net.Jalverix.zitoenpiece.api.IExtendedDamageSource;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.TriggerDodgeAnimationPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateEquippedAbilityPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

@Mixin(value = KenbunshokuHakiFutureSightAbility.class, remap = false)
public abstract class KenbunshokuHakiFutureSightMixin {

    /**
     * Animation length written into every TriggerDodgeAnimationPacket this mixin sends.
     */
    @Unique
    private static final int zitoenpiece$DODGE_ANIMATION_TICKS = 14;

    /**
     * Weak so the ability instance does not keep the entity reachable; zitoenpiece$user() returns
     * null before any event has set it or once the entity is collected.
     */
    @Unique
    private WeakReference<LivingEntity> zitoenpiece$currentUser;

    /**
     * Null until damageTakenEvent stores a non-bypassing source, and reset to null when continuity
     * ends.
     */
    @Unique
    private DamageSource zitoenpiece$lastSource;

    @Shadow
    public abstract int getInvulnerabilityTimer();

    /**
     * Records the user at activation so the per-tick overuse handler in duringContinuityEvent can
     * find it.
     */
    @Inject(method = "startContinuityEvent", at = @At("HEAD"))
    private void zitoenpiece$trackUserStart(LivingEntity user, IAbility ability, CallbackInfo ci) {
        this.zitoenpiece$currentUser = new WeakReference<>(user);
    }

    @Inject(method = "endContinuityEvent", at = @At("HEAD"))
    private void zitoenpiece$trackUserEnd(LivingEntity user, IAbility ability, CallbackInfo ci) {
        // Recorded again because the cooldown @ModifyArg fires inside this method and reads the
        // user from the field; the source is dropped so a later session cannot aim the animation
        // at an old attacker.
        this.zitoenpiece$currentUser = new WeakReference<>(user);
        this.zitoenpiece$lastSource = null;
    }

    @Unique
    private LivingEntity zitoenpiece$user() {
        return this.zitoenpiece$currentUser == null ? null : this.zitoenpiece$currentUser.get();
    }

    /**
     * Replaces the original dodge cap outright: cancelling at HEAD with a return value means the
     * original calculation never runs.
     */
    @Inject(method = "calculateMaxProtection", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$calculateMaxProtection(LivingEntity target, CallbackInfoReturnable<Integer> cir) {
        int baseDodges = HakiSubStatsHelper.getFutureSightMaxDodges(target);
        float tierMultiplier = HakiMasteryHelper.getFutureSightDodgeTierMultiplier(target);

        // Truncates toward zero and floors at 1, e.g. 3 base dodges × 1.5 = 4.5 → 4, while 2 × 0.2
        // = 0.4 → 0 is raised to 1.
        cir.setReturnValue(Math.max(1, (int)(baseDodges * tierMultiplier)));
    }

    @Inject(method = "equipEvent", at = @At("TAIL"))
    private void zitoenpiece$syncOnEquip(LivingEntity entity, Ability ability, CallbackInfo ci) {
        zitoenpiece$pushUpdate(entity);
    }

    @Inject(method = "startContinuityEvent", at = @At("TAIL"))
    private void zitoenpiece$syncOnStart(LivingEntity entity, IAbility iAbility, CallbackInfo ci) {
        zitoenpiece$pushUpdate(entity);
    }

    /**
     * Sends the ability's current state to the user and every player tracking them, from the
     * server side only and only for server players.
     */
    @Unique
    private void zitoenpiece$pushUpdate(LivingEntity entity) {
        if (entity == null || entity.field_70170_p.field_72995_K)
            return;
        if (!(entity instanceof ServerPlayerEntity))
            return;
        // The double cast lets the mixin class refer to itself as Ability; at runtime this is the
        // Future Sight instance the code is merged into.
        WyNetwork.sendToAllTrackingAndSelf(
                new SUpdateEquippedAbilityPacket(entity, (Ability) (Object) this), entity);
    }

    /**
     * index = 1 selects the float duration argument of startCooldown(LivingEntity, float) as
     * called from endContinuityEvent.
     */
    @ModifyArg(method = "endContinuityEvent", at = @At(
            value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/CooldownComponent;startCooldown(Lnet/minecraft/entity/LivingEntity;F)V"
    ), index = 1)
    private float zitoenpiece$modifyCooldown(float originalCooldown) {
        LivingEntity user = zitoenpiece$user();
        // Without a recorded user the cooldown is left as the original computed it.
        if (user == null) return originalCooldown;

        float substatMultiplier = HakiSubStatsHelper.getFutureSightCooldownMultiplier(user);
        float tierMultiplier = HakiMasteryHelper.getFutureSightCooldownTierMultiplier(user);

        // Scaled by both multipliers with a floor of 20, e.g. 200 × 0.8 × 0.5 = 80, whereas 30 ×
        // 0.5 × 0.5 = 7.5 is raised to 20.
        return Math.max(20.0F, originalCooldown * substatMultiplier * tierMultiplier);
    }

    /**
     * Cancellable so a bypassing hit can return early with the damage unchanged.
     */
    @Inject(method = "damageTakenEvent", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$captureSource(LivingEntity target, IAbility ability,
                                           DamageSource source, float damage,
                                           CallbackInfoReturnable<Float> cir) {
        // A hit marked as bypassing Future Sight (mastered Emission) is taken in full, undodged.
        if (source instanceof IExtendedDamageSource && ((IExtendedDamageSource) source).zitoenpiece$isBypassFutureSight()) {
            // Setting the return value stops the original body, so its overuse charge does not run
            // for this hit.
            cir.setReturnValue(damage);
            return;
        }
        // Stored before the original body runs so the overuse @ModifyArg inside this method and
        // the dodge animation in reduceProtection can read them.
        this.zitoenpiece$lastSource = source;
        this.zitoenpiece$currentUser = new WeakReference<>(target);
    }

    @Inject(method = "reduceProtection", at = @At("HEAD"))
    private void zitoenpiece$playDodgeAnimation(LivingEntity target, float amount, CallbackInfo ci) {
        // Animation packets are sent only from the server side and only for server players.
        if (target == null || target.field_70170_p.field_72995_K) return;
        // Plays only when the invulnerability timer reads 0, so a call while the timer is running
        // shows no animation.
        if (getInvulnerabilityTimer() != 0) return;
        if (!(target instanceof ServerPlayerEntity)) return;

        // Uses the source from the latest damageTakenEvent; with none stored the attacker resolves
        // to null.
        LivingEntity attacker = zitoenpiece$resolveAttacker(this.zitoenpiece$lastSource);
        DodgeSide side = DodgeSide.awayFrom(target, attacker);

        ModNetwork.sendToAllClients(
                new TriggerDodgeAnimationPacket(target.func_110124_au(), zitoenpiece$DODGE_ANIMATION_TICKS, side),
                target);
    }

    @Unique
    private LivingEntity zitoenpiece$resolveAttacker(DamageSource source) {
        // Checks func_76346_g first and falls back to func_76364_f; a null source, or one whose
        // entities are absent or not living, yields null.
        if (source == null) return null;
        if (source.func_76346_g() instanceof LivingEntity) {
            return (LivingEntity)source.func_76346_g();
        }
        if (source.func_76364_f() instanceof LivingEntity) {
            return (LivingEntity)source.func_76364_f();
        }
        return null;
    }

    /**
     * index = 0 selects the int passed to alterHakiOveruse when a hit is taken.
     */
    @ModifyArg(method = "damageTakenEvent", at = @At(
            value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/data/entity/haki/IHakiData;alterHakiOveruse(I)V"
    ), index = 0)
    private int zitoenpiece$modifyDamageTakenOveruse(int originalOveruse) {
        LivingEntity user = zitoenpiece$user();
        if (user != null) {
            float substatDrain = HakiSubStatsHelper.getFutureSightDrainMultiplier(user);
            float tierDrain = HakiMasteryHelper.getFutureSightDrainTierMultiplier(user);
            // Truncated toward zero, e.g. 10 × 0.7 × 0.5 = 3.5 → 3; without a user the original
            // amount stands.
            return (int)(originalOveruse * substatDrain * tierDrain);
        }
        return originalOveruse;
    }

    /**
     * index = 1 selects the int bonus passed to checkForHakiOveruse on each continuity tick.
     */
    @ModifyArg(method = "duringContinuityEvent", at = @At(
            value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/helpers/HakiHelper;checkForHakiOveruse(Lnet/minecraft/entity/LivingEntity;I)Z"
    ), index = 1)
    private int zitoenpiece$modifyTickOveruse(int originalBonus) {
        LivingEntity user = zitoenpiece$user();
        if (user != null) {
            float substatDrain = HakiSubStatsHelper.getFutureSightDrainMultiplier(user);
            float tierDrain = HakiMasteryHelper.getFutureSightDrainTierMultiplier(user);
            // Same scaling as the hit-based drain but clamped to at least 0, e.g. 5 × 0.6 × 0.5 =
            // 1.5 → 1.
            return Math.max(0, (int)(originalBonus * substatDrain * tierDrain));
        }
        return originalBonus;
    }
}
