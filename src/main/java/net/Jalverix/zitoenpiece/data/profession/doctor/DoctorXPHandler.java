/*
 * Turns doctor actions into profession XP, with each public method passing a fixed amount to one
 * shared award routine that triggers the level-up messages.
 */
package net.Jalverix.zitoenpiece.data.profession.doctor;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * 医生经验处理器 - 处理医生等级的经验获取
 */
public class DoctorXPHandler {
    
    /**
     * These are fixed XP amounts per action. A heal tick that also fills the patient gives 0.5 +
     * 5.0 = 5.5 in total.
     */
    public static final double XP_PER_HEAL_TICK = 0.5;
    public static final double XP_PER_FULL_HEAL = 5.0;
    public static final double XP_PER_DOPING = 8.0;
    public static final double XP_PER_LIMB_HEAL = 25.0;
    
    public static void awardHealTickXP(ServerPlayerEntity doctor) {
        awardXP(doctor, XP_PER_HEAL_TICK);
    }
    
    public static void awardFullHealXP(ServerPlayerEntity doctor) {
        awardXP(doctor, XP_PER_FULL_HEAL);
    }
    
    public static void awardDopingXP(ServerPlayerEntity doctor) {
        awardXP(doctor, XP_PER_DOPING);
    }
    
    public static void awardLimbHealXP(ServerPlayerEntity doctor) {
        awardXP(doctor, XP_PER_LIMB_HEAL);
    }
    
    private static void awardXP(ServerPlayerEntity doctor, double xp) {
        IProfessionData profData = ProfessionDataCapability.getNow(doctor);
        
        if (profData == null || !profData.isDoctor()) {
            return;
        }
        
        // Doctors at the maximum level get no XP and never reach the level-up handler.
        if (profData.isMaxLevel()) {
            return;
        }
        
        // The old level is read before awarding, so the level-up handler receives both the level
        // before and the level after. It runs only when award returns true.
        int oldLevel = profData.getProfessionLevel();
        if (ProfessionExpHelper.award(doctor, profData, xp)) {
            DoctorLevelHandler.onDoctorLevelUp(doctor, profData, oldLevel, profData.getProfessionLevel());
        }
    }
}
