/*
 * Drives the character creator screen and the doctor profession through Game commands, then reads
 * the outcome from capabilities on the server-side player. next and pressProfession move through
 * the creator by pressing buttons by label. doctor sets up a doctor with a patient one block away,
 * and the limb helpers write and read the left-arm flag. Game.run acts for the player joined most
 * recently, so the order of join calls decides who moves, puts on a bag or casts an ability.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.Jalverix.zitoenpiece.mixin.profession.CharacterCreatorScreenAccessor;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The profession and character creator mixins: the creator's pages and picks, and the doctor's abilities and bag. */
class ProfessionMixinsTest {

    /** Presses the creator's ">" arrow that many times. */
    private static void next(int times) {
        // Each press is its own command, so the page or option moves once per loop pass; zero
        // presses nothing.
        for (int i = 0; i < times; i++) Game.run("press >");
    }

    private static void pressProfession() {
        // Each screen line has one character before a button's label, and the label ends at the
        // first ']'. A line whose lowercased text contains profession followed by a quote is the
        // profession button, and that label is pressed. No matching line means no press, and
        // several matching lines mean several presses.
        for (String line : Game.run("screen").split("\n")) {
            if (line.toLowerCase().contains("profession\"")) Game.run("press " + line.substring(1, line.indexOf(']')));
        }
    }

    /** A doctor of that profession level at a place of their own, with a patient beside them. */
    private static ServerPlayerEntity doctor(String name, int level, int x) {
        // The patient joins first and moves to x+1, then the doctor joins and moves to x. The
        // doctor must join last so that the /profession commands, and whatever the caller runs
        // next, act for the doctor. Callers pass different x values, for example 700, 710 and
        // 56500.
        Game.join(name + "Patient");
        Game.run("move " + (x + 1) + " 64 700");
        ServerPlayerEntity doctor = Game.join(name);
        Game.run("move " + x + " 64 700");
        Game.run("/profession set doctor");
        Game.run("/profession setlevel " + level);
        return doctor;
    }

    private static void loseLeftArm(ServerPlayerEntity player) {
        // ifPresent leaves a player without the limb capability unchanged.
        player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbs -> limbs.setHasLeftArm(false));
    }

    private static boolean hasLeftArm(ServerPlayerEntity player) {
        // A missing capability reads as no left arm, so the restore assertions fail rather than
        // pass when the capability is absent.
        return player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).map(limbs -> limbs.hasLeftArm()).orElse(false);
    }

    @Test
    void theCreatorsProfessionPageIsItsFourthPage() {
        Game.join("FacPager");
        Game.run("creator");
        pressProfession();

        // Pages count from zero, so 3 is the fourth page, reached by pressing the profession
        // button alone.
        assertEquals(3, ((CharacterCreatorScreenAccessor) ClientControls.screen()).getPage());
    }

    // DAT-88
    @Test
    void theProfessionPickedInTheCreatorIsTheNewCharactersProfession() {
        ServerPlayerEntity player = Game.join("FacNewcomer");
        Game.run("creator");
        pressProfession();
        // One arrow press on the profession page must select the enabled profession at index 0,
        // which is what the assertion compares.
        next(1);
        Game.run("press Finish");

        assertEquals(ModProfessions.getEnabledByIndex(0).getRegistryName(), ProfessionDataCapability.getNow(player).getProfession());
    }

    @Test
    void civiliansAreTheCreatorsThirdFaction() {
        ServerPlayerEntity player = Game.join("FacCivilianPick");
        Game.run("creator");
        // Three arrow presses on the creator's opening page must end on the civilian faction.
        next(3);
        Game.run("press Finish");

        assertEquals(ModValues.CIVILIAN, EntityStatsCapability.get(player).getFaction());
    }

    @Test
    void theDoctorStyleGivesWayToTheDoctorProfession() {
        ServerPlayerEntity player = Game.join("FacStylePick");
        Game.run("creator");
        // Style opens the style page, and a tick runs before the arrows are pressed. The three
        // presses must still leave BRAWLER as the fighting style.
        Game.run("press Style");
        Game.run("tick");
        next(3);
        Game.run("press Finish");

        assertEquals(ModValues.BRAWLER, EntityStatsCapability.get(player).getFightingStyle());
    }

    @Test
    void anOptionPickedRightAfterTurningThePageStaysInThatPagesRange() {
        ServerPlayerEntity player = Game.join("FacQuickPick");
        Game.run("creator");
        Game.run("press Style");
        Game.run("tick");
        // Faction is pressed just after the style page, then five arrow presses. The option
        // reached must be read within the faction page's range, giving PIRATE.
        Game.run("press Faction");
        next(5);
        Game.run("press Finish");

        assertEquals(ModValues.PIRATE, EntityStatsCapability.get(player).getFaction());
    }

    // ABL-46 (Doping scaled by the doctor's level)
    @Test
    void aSkilledDoctorsDopingLastsLonger() {
        // A level 4 doctor at x 700 casts Doping, which must reach the patient beside them.
        doctor("FacDoper", 4, 700);
        Game.run("ability mineminenomi:doping");

        // Joining the patient's name again returns that patient. The tension hormone effect must
        // last exactly 260 ticks.
        ServerPlayerEntity patient = Game.join("FacDoperPatient");
        assertEquals(260, patient.func_70660_b(ModEffects.TENSION_HORMONE.get()).func_76459_b());
    }

    @Test
    void aDoctorOfTheProfessionUnlocksFirstAidWithAnyStyle() {
        ServerPlayerEntity player = Game.join("FacFieldMedic");
        // A doctor whose First Aid was never granted keeps the profession in the creator.
        IProfessionData profession = ProfessionDataCapability.getNow(player);
        // The profession and level are written straight onto the capability rather than through a
        // command, so First Aid has not been granted before the creator runs.
        profession.setProfession("doctor");
        profession.setProfessionLevel(1);
        Game.run("creator");
        pressProfession();
        // The press count is the doctor's index among enabled professions plus one, the same rule
        // as the single press for index 0 in the newcomer test. For example, if doctor is the
        // second enabled profession, two presses are made.
        next(ModProfessions.getEnabledProfessions().indexOf(ModProfessions.DOCTOR) + 1);
        Game.run("press Finish");

        assertTrue(AbilityDataCapability.get(player).hasUnlockedAbility(FirstAidAbility.INSTANCE));
    }

    // ABL-46 (First Aid with the medic bag heals a lost limb)
    @Test
    void firstAidWithTheMedicBagRestoresAPatientsArm() {
        // A level 6 doctor at x 710 takes the medic bag and uses it. The patient loses the arm
        // only afterwards, and the doctor is joined again so that First Aid is cast by them.
        doctor("FacSurgeon", 6, 710);
        Game.run("give mineminenomi:medic_bag");
        Game.run("use");
        ServerPlayerEntity patient = Game.join("FacSurgeonPatient");
        loseLeftArm(patient);
        Game.join("FacSurgeon");
        Game.run("ability mineminenomi:first_aid");
        // One tick lets First Aid act before the arm is read.
        Game.run("tick");

        assertTrue(hasLeftArm(patient));
    }

    // ABL-46 (below level 6 First Aid restores no limb at once)
    @Test
    void firstAidOfADoctorBelowLevelSixLeavesTheArmLost() {
        // This repeats the level 6 steps at level 5, and the arm must still be missing after the
        // tick.
        doctor("FacNurse", 5, 56500);
        Game.run("give mineminenomi:medic_bag");
        Game.run("use");
        ServerPlayerEntity patient = Game.join("FacNursePatient");
        loseLeftArm(patient);
        Game.join("FacNurse");
        Game.run("ability mineminenomi:first_aid");
        Game.run("tick");

        assertFalse(hasLeftArm(patient));
    }

    // ABL-46 (Walking Hospital: a level 10 doctor wearing the medic bag gets his own lost arm back)
    @Test
    void aWalkingHospitalDoctorWearingTheBagRestoresHisOwnArm() {
        ServerPlayerEntity doctor = doctor("FacHospital", 10, 56600);
        Game.run("give mineminenomi:medic_bag");
        Game.run("use");
        // The level 10 doctor loses their own arm while wearing the bag. Over the next 20 ticks
        // the console must show the formatted Walking Hospital message under their name, and the
        // arm must be back.
        loseLeftArm(doctor);
        String shown = Game.run("tick 20");

        assertTrue(shown.contains("[FacHospital] §a§lWalking Hospital: §r§aYou have restored your own limb!"), shown);
        assertTrue(hasLeftArm(doctor));
    }
}
