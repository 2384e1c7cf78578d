/*
 * Attempts a self limb heal for doctors wearing the medic bag. On each onArmorTick call, it runs
 * only on the server and only on ticks where field_70173_aa is a multiple of 20. It then checks
 * the profession config and the doctor capability. If DoctorScaling reports the walking hospital
 * perk for the wearer's level, it calls DoctorHealHandler.trySelfLimbHeal.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.doctor.DoctorHealHandler;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.items.armors.MedicBagItem;

@Mixin(value = MedicBagItem.class, remap = false)
public class MedicBagMixin {

    @Inject(
        method = "onArmorTick",
        at = @At("HEAD")
    )
    private void zitoenpiece$checkWalkingHospital(ItemStack stack, World world, PlayerEntity player, CallbackInfo ci) {
        if (world.field_72995_K) return;
        if (!(player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // Throttle: values 0, 20 and 40 pass while 21 to 39 return, so the lookup and heal attempt
        // run once per 20 counts.
        if (player.field_70173_aa % 20 != 0) return;

        if (!JalverixPieceConfig.isProfessionSystemEnabled() ||
            !JalverixPieceConfig.isProfessionEnabled("doctor")) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isDoctor()) return;

        if (DoctorScaling.hasWalkingHospital(profData.getProfessionLevel())) {
            DoctorHealHandler.trySelfLimbHeal(serverPlayer);
        }
    }
}
