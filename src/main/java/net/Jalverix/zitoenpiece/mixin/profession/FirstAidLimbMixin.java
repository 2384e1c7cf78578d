/*
 * Adds limb healing to the first aid ability. Before applyFirstAid runs, the hook checks for a
 * server-side player doctor wearing the medic bag in the chest slot and a player patient who has
 * lost a limb. If both hold, it hands off to LimbHealingHandler, and DoctorScaling decides from
 * the doctor's level whether the heal is instant. The hook cannot cancel, so the normal first aid
 * always runs afterwards.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import java.util.Optional;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.events.limb.LimbHealingHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.init.ModArmors;

@Mixin(value = FirstAidAbility.class, remap = false)
public class FirstAidLimbMixin {

    @Inject(
        method = "applyFirstAid",
        at = @At("HEAD")
    )
    private static void zitoenpiece$healLimbs(LivingEntity entity, LivingEntity target, FirstAidAbility ability,
                                               CallbackInfo ci) {
        if (entity == null || target == null) return;
        // Returns when field_72995_K is set on the doctor's world; after this, only a
        // ServerPlayerEntity doctor gets past the next guard.
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof ServerPlayerEntity)) return;
        if (!(target instanceof PlayerEntity)) return;

        ServerPlayerEntity doctor = (ServerPlayerEntity) entity;
        PlayerEntity patient = (PlayerEntity) target;

        // Only the chest slot is searched, and only for the medic bag item.
        Optional<ItemStack> medicBag = ItemsHelper.findItemInSlot(doctor, EquipmentSlotType.CHEST, ModArmors.MEDIC_BAG.get());
        if (!medicBag.isPresent()) return;

        // Checked before the capability lookup, so doctors treating patients with no lost limb
        // exit here.
        if (!LimbHealingHandler.patientHasLostLimb(patient)) return;

        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        if (profData == null || !profData.isDoctor()) return;

        int level = profData.getProfessionLevel();
        // When canHealLimbs is false for this level, nothing happens, even with a bag and a lost
        // limb; the instant flag is decided only after this gate.
        if (!DoctorScaling.canHealLimbs(level)) return;

        boolean instant = DoctorScaling.isLimbHealInstant(level);
        LimbHealingHandler.doctorHealPatientLimb(doctor, patient, instant);
    }
}
