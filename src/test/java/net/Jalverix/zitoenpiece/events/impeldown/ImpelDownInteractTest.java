package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/** Right clicks on entities in Impel Down (the "interact at" step of a right click, before the plain one). */
class ImpelDownInteractTest {

    /** A cell at x, with Laboring Hour on, the named player of that faction imprisoned; the guard's id. */
    private static String laborHourWithPrisoner(String warden, String prisoner, String faction, int x) {
        Game.join(prisoner);
        Game.run("move " + x + " 64 0");
        Game.run("faction " + faction);
        Game.join(warden);
        Game.run("move " + x + " 64 0");
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 2",
                "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown labor set", "/impeldown labor start" }) {
            Game.run(line);
        }
        Game.run("/impeldown imprison " + prisoner + " 1");
        String spawned = Game.run("spawn zitoenpiece:cellblock_guard " + (x + 1) + " 64 0").trim();
        Game.run("join " + prisoner + " 0");
        return spawned.substring(spawned.lastIndexOf(' ') + 1);
    }

    /** The hour (there is one for the whole server) ends now, as when its time runs out, so that other tests find none. */
    static void endLaborHour() {
        CompoundNBT state = LaborEvent.saveNBT();
        state.func_74772_a("EndTick", 0L);
        LaborEvent.loadNBT(state);
        Game.run("tick 20");
    }

    /** The prisoner is released and the warden's cell removed: a Level 1 cell would take other tests' Level 1 prisoners. */
    private static void removeCell(String warden, String prisoner) {
        Game.join(warden);
        Game.run("/impeldown release " + prisoner);
        Game.run("/impeldown cell remove");
    }

    // EVT-119 (the refusal: no one to sell out)
    // CLI-45 (snitch: no one to sell out)
    @Test
    void aPirateWithoutACrewHasNoOneToSellOut() {
        try {
            String guard = laborHourWithPrisoner("EvtSneerWarden", "EvtSneerPris", "pirate", 9700);
            String shown = Game.run("interact " + guard);
            assertTrue(shown.contains("The guard sneers. You have no one worth selling out."), shown);
        } finally {
            endLaborHour();
            removeCell("EvtSneerWarden", "EvtSneerPris");
        }
    }

    // EVT-119 (an imprisoned player snitches during Laboring Hour)
    // CLI-45 (snitch on a comrade in Impel Down)
    @Test
    void aPrisonerIsOfferedTheComradesToSellOut() {
        Game.join("EvtSnitchMate");
        Game.run("faction revolutionary");
        try {
            String guard = laborHourWithPrisoner("EvtSnitchWarden", "EvtSnitchPris", "revolutionary", 9750);
            Game.run("interact " + guard);
            String screen = Game.run("screen");
            assertTrue(screen.contains("screen SnitchScreen") && screen.contains("Button \"EvtSnitchMate\""), screen);
        } finally {
            endLaborHour();
            removeCell("EvtSnitchWarden", "EvtSnitchPris");
        }
    }

    @Test
    void aJailerSendsACuffedPirateAtTheEntranceToImpelDown() {
        ServerPlayerEntity pirate = Game.join("EvtCuffedPirate");
        TraitCapability.get(pirate).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("faction pirate");
        Game.run("move 9801 64 0");
        ServerPlayerEntity jailer = Game.join("EvtJailer");
        TraitCapability.get(jailer).setTrait(Trait.TRAITLESS); // the login roll is random
        jailer.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
        Game.run("move 9800 64 0");
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 2",
                "/impeldown setentrance 12", "/wg rank jailer cellblock_guard" }) {
            Game.run(line);
        }
        Game.run("attack " + pirate.func_145782_y());
        assertTrue(JalverixKnockdownCapability.isKnocked(pirate));
        Game.run("give mineminenomi:normal_handcuffs");
        Game.run("interact " + pirate.func_145782_y());
        Game.run("give minecraft:air");
        String shown = Game.run("interact " + pirate.func_145782_y());
        assertTrue(shown.contains("EvtCuffedPirate has been sent to Impel Down."), shown);
        assertTrue(PrisonerCapability.get(pirate).isImprisoned());
        removeCell("EvtJailer", "EvtCuffedPirate");
    }
}
