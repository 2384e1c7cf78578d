/*
 * Extends the doping ability for the doctor profession. The canUnlock hook forces the ability to
 * unlock for player doctors of profession level 3 or higher, but only when config enables both the
 * profession system and the doctor profession; in every other case the original check stands. The
 * applyEffect redirect swaps whatever effect the ability would apply for the tension hormone
 * effect. DoctorScaling sets that effect's duration and amplifier from the caster's doctor level,
 * and server-side player doctors earn doping XP each time it is applied.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.doctor.DoctorXPHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

@Mixin(value = DopingAbility.class, remap = false)
public class DopingAbilityMixin {

    @Inject(
        method = "canUnlock",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void zitoenpiece$allowDoctorProfession(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // Non-players fall through to the original canUnlock logic; this injection can only force
        // the result to true, never to false.
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        if (!JalverixPieceConfig.isProfessionSystemEnabled() ||
            !JalverixPieceConfig.isProfessionEnabled("doctor")) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isDoctor()) return;

        // Below level 3 the original result stands, so a level-2 doctor unlocks only if the base
        // ability's own rules allow it.
        if (profData.getProfessionLevel() >= 3) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Intercepts the func_195064_c call inside applyEffect. The first two parameters are that
     * call's receiver and argument, and the last two are captured from applyEffect's own
     * arguments, which is how the caster is known here. The original EffectInstance is ignored.
     */
    @Redirect(
        method = "applyEffect",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/entity/LivingEntity;func_195064_c(Lnet/minecraft/potion/EffectInstance;)Z"
        )
    )
    private boolean zitoenpiece$modifyDopingEffect(
            LivingEntity target, EffectInstance originalEffect,
            LivingEntity doctor, LivingEntity targetParam) {
        // Fallback when the caster is not a player doctor: 200 ticks at amplifier 1, and no XP is
        // awarded.
        int duration = 200;
        int amplifier = 1;

        if (doctor instanceof PlayerEntity) {
            IProfessionData profData = ProfessionDataCapability.getNow(doctor);
            if (profData != null && profData.isDoctor()) {
                int level = profData.getProfessionLevel();
                duration = DoctorScaling.getDopingDuration(level);
                amplifier = DoctorScaling.getDopingAmplifier(level);

                // XP goes only to server-side players, once per redirected call.
                if (doctor instanceof ServerPlayerEntity) {
                    DoctorXPHandler.awardDopingXP((ServerPlayerEntity) doctor);
                }
            }
        }

        // Returns the redirected call's own boolean, so applyEffect sees the same kind of result
        // it would have seen.
        return target.func_195064_c(new EffectInstance(
                (Effect) (Object) ModEffects.TENSION_HORMONE.get(),
                duration, amplifier));
    }
}
