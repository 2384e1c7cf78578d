/*
 * Puts a doctor one block from a hurt patient, runs first aid and waits 20 ticks. It then checks
 * that the doctor gained profession XP and that the patient's health rose above where it was set.
 */
package net.Jalverix.zitoenpiece.data.profession.doctor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DoctorXPEventHandlerTest {

    // DAT-99
    @Test
    void aDoctorsFirstAidOnAHurtPatientEarnsProfessionExperience() {
        ServerPlayerEntity patient = Game.join("FacXpPatient");
        Game.run("move 731 64 700");
        // Game.run acts for the player who joined last, so the doctor joins second and the
        // commands that follow are his.
        ServerPlayerEntity doctor = Game.join("FacXpDoctor");
        Game.run("move 730 64 700");
        Game.run("/profession set doctor");
        patient.func_70606_j(10);
        Game.run("ability mineminenomi:first_aid");
        Game.run("tick 20");

        assertTrue(ProfessionDataCapability.getNow(doctor).getProfessionExp() > 0);
        assertTrue(patient.func_110143_aJ() > 10);
    }
}
