/*
 * Lets the doctor profession unlock the first aid ability, and hooks the cooldown argument in
 * endContinuityEvent. When config enables the profession system and the doctor profession, a
 * player doctor of level 1 or above gets canUnlock forced to true. Every other case keeps the
 * original result.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;

@Mixin(value = FirstAidAbility.class, remap = false)
public class FirstAidAbilityMixin {

    @Inject(
        method = "canUnlock",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void zitoenpiece$allowDoctorProfession(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        if (!JalverixPieceConfig.isProfessionSystemEnabled() ||
            !JalverixPieceConfig.isProfessionEnabled("doctor")) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isDoctor()) return;

        // Doctors below level 1 fall back to the ability's own unlock rules.
        if (profData.getProfessionLevel() >= 1) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Targets the float argument at index 1 of the startCooldown call made from endContinuityEvent
     * and returns it as received. The cooldown is therefore whatever the ability computed.
     */
    @ModifyArg(
        method = "endContinuityEvent",
        at = @At(
            value = "INVOKE",
            target = "Lxyz/pixelatedw/mineminenomi/api/abilities/components/CooldownComponent;startCooldown(Lnet/minecraft/entity/LivingEntity;F)V"
        ),
        index = 1
    )
    private float zitoenpiece$modifyCooldown(float originalCooldown) {
        FirstAidAbility self = (FirstAidAbility) (Object) this;
        return originalCooldown;
    }
}
