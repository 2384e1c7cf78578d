/*
 * Rewards doctor players for healing others, and restores severed limbs for a doctor's patients
 * and for the doctor. onHealTick turns each qualifying heal into XP through DoctorXPHandler, with
 * a bonus when the heal fills the patient up. tryHealLimb and trySelfLimbHeal check things in the
 * same order: profession data must exist and mark a doctor, the level must unlock the feature, and
 * the target must be missing a limb. Only then does healPatientLimb edit the limb capability and
 * send it through LimbSeveringHandler.sendLimbSync.
 */
package net.Jalverix.zitoenpiece.data.profession.doctor;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.events.limb.LimbHealingHandler;
import net.Jalverix.zitoenpiece.events.limb.LimbSeveringHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * 医生治疗处理器 - 处理其他玩家治疗逻辑
 * 
 * 核心机制：
 * 1. 不使用任何自创状态效果或buff
 * 2. 只是给医生发消息和经验，不直接修改对方状态（肢体恢复除外）
 */
public class DoctorHealHandler {
    
    /**
     * 治疗玩家回调 - 只记录和奖励，不会直接修改对方
     */
    public static void onHealTick(ServerPlayerEntity doctor, LivingEntity patient, float healAmount) {
        // Heal ticks from non-doctors earn nothing, and returning here also skips the full-heal
        // test.
        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        if (profData == null || !profData.isDoctor()) {
            return;
        }
        
        DoctorXPHandler.awardHealTickXP(doctor);
        
        // healAmount is the already boosted amount from onLivingHeal. With func_110143_aJ at 19.0,
        // func_110138_aP at 20.0 and a heal of 1.2, the sum of 20.2 passes, so the doctor gets the
        // full-heal bonus on top of the tick XP.
        if (patient.func_110143_aJ() + healAmount >= patient.func_110138_aP()) {
            DoctorXPHandler.awardFullHealXP(doctor);
        }
    }
    
    /**
     * 尝试治疗目标的肢体
     */
    public static boolean tryHealLimb(ServerPlayerEntity doctor, LivingEntity patient) {
        // Only player patients are handled because healPatientLimb works on a PlayerEntity; other
        // entities return false before any XP or message.
        if (!(patient instanceof PlayerEntity)) {
            return false;
        }
        
        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        if (profData == null || !profData.isDoctor()) {
            return false;
        }
        
        int level = profData.getProfessionLevel();
        
        if (!DoctorScaling.canHealLimbs(level)) {
            return false;
        }
        
        PlayerEntity patientPlayer = (PlayerEntity) patient;
        
        if (!checkPatientHasLostLimb(patientPlayer)) {
            return false;
        }
        
        // Levels with instant healing restore a limb, grant limb XP and notify both players in one
        // call. Other levels take the gradual path, which also returns true.
        if (DoctorScaling.isLimbHealInstant(level)) {
            healPatientLimb(patientPlayer);
            DoctorXPHandler.awardLimbHealXP(doctor);
            
            doctor.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "You have restored " + patientPlayer.func_145748_c_().getString() + "'s limb!"),
                doctor.func_110124_au());
            patientPlayer.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "Your limb has been restored by " + doctor.func_145748_c_().getString() + "!"),
                patientPlayer.func_110124_au());
            return true;
        } else {
            return startGradualLimbHeal(doctor, patientPlayer);
        }
    }
    
    private static boolean checkPatientHasLostLimb(PlayerEntity patient) {
        return LimbHealingHandler.patientHasLostLimb(patient);
    }
    
    // Restores one lost limb, the left arm first, as the medic bag does.
    private static void healPatientLimb(PlayerEntity patient) {
        // If the patient has no limb capability, the lambda never runs and nothing changes, while
        // the callers still report success.
        patient.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbData -> {
            if (!limbData.hasLeftArm()) {
                limbData.setHasLeftArm(true);
                limbData.setArmRestorationType(ArmType.VANILLA);
                limbData.setArmDFRegenCooldown(0);
            } else {
                limbData.setHasRightLeg(true);
                limbData.setLegRestorationType(LegType.VANILLA);
                limbData.setLegDFRegenCooldown(0);
            }
            // Both branches reset the sever cooldown to LimbSeveringHandler's value, and only
            // server players get the sync packet.
            limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());
            if (patient instanceof ServerPlayerEntity) {
                LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) patient, limbData);
            }
        });
    }
    
    /**
     * Sends only a progress message and changes no limb data or XP, yet returns true so
     * tryHealLimb reports the attempt as accepted.
     */
    private static boolean startGradualLimbHeal(ServerPlayerEntity doctor, PlayerEntity patient) {
        doctor.func_145747_a(new StringTextComponent(
            TextFormatting.YELLOW + "Healing " + patient.func_145748_c_().getString() + "'s limb... Keep healing!"),
            doctor.func_110124_au());
        return true;
    }
    
    /**
     * 自愈医生自己的肢体
     */
    public static boolean trySelfLimbHeal(ServerPlayerEntity doctor) {
        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        if (profData == null || !profData.isDoctor()) {
            return false;
        }
        
        int level = profData.getProfessionLevel();
        
        if (!DoctorScaling.hasWalkingHospital(level)) {
            return false;
        }
        
        if (!checkPatientHasLostLimb(doctor)) {
            return false;
        }
        
        // nextFloat yields a value in [0, 1), so a chance of 0.25 succeeds on about one call in
        // four, a chance of 1.0 or more always succeeds, and 0 or less never does. A successful
        // self heal grants no XP.
        float chance = DoctorScaling.getSelfLimbHealChance(level);
        if (doctor.func_70681_au().nextFloat() < chance) {
            healPatientLimb(doctor);
            doctor.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "" + TextFormatting.BOLD + "Walking Hospital: " + TextFormatting.RESET + TextFormatting.GREEN + "You have restored your own limb!"),
                doctor.func_110124_au());
            return true;
        }
        return false;
    }
}
