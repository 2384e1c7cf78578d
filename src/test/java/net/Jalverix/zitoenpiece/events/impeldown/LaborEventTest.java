/*
 * Two tests each build a one-block Level 1 cell and a labor area five blocks east, imprison a
 * pirate, start Laboring Hour and check one effect of it. The hour is ended in a finally block
 * through ImpelDownInteractTest.endLaborHour, because it is a single server-wide hour that other
 * tests would otherwise find running. The warden then releases the prisoner and removes the cell
 * from where it was made.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class LaborEventTest {

    // EVT-116
    @Test
    void aPrisonerQuarryingStoneInTheLaboringHourCutsHisSentence() {
        ServerPlayerEntity prisoner = Game.join("EvtLaborer");
        Game.run("faction pirate");
        Game.join("EvtLaborWarden");
        Game.run("move 17800 64 -15600");
        // Setting pos1 and pos2 at the same spot makes a single-block area, first for the cell,
        // then for the labor area at x 17805, where the stone is placed.
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1",
                "move 17805 64 -15600", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown labor set",
                "place minecraft:stone 17805 64 -15600", "/impeldown imprison EvtLaborer 1" }) {
            Game.run(line);
        }
        try {
            assertTrue(Game.run("/impeldown labor start").contains("[EvtLaborer] §6Laboring Hour has begun!"));
            // Read before the break, so the assertion counts only this block's credit.
            long credit = PrisonerCapability.get(prisoner).getLaborCreditTicks();
            Game.run("join EvtLaborer 0");
            assertTrue(Game.run("break 17805 64 -15600").contains("[EvtLaborer] (action bar) §aSentence -15s"));
            // 300 ticks at 20 ticks a second is the 15 seconds the action bar reports.
            assertEquals(credit + 300, PrisonerCapability.get(prisoner).getLaborCreditTicks());
        } finally {
            ImpelDownInteractTest.endLaborHour();
        }
        Game.join("EvtLaborWarden");
        Game.run("/impeldown release EvtLaborer");
        // Back at the cell's position, where it was added, before removing it.
        Game.run("move 17800 64 -15600");
        Game.run("/impeldown cell remove");
    }

    // EVT-116 (a prisoner with a full inventory keeps what he holds when the hour hands out its pickaxes)
    @Test
    void aPrisonerWithAFullInventoryKeepsTheItemInHisHand() {
        ServerPlayerEntity prisoner = Game.join("EvtFullLaborer");
        Game.run("faction pirate");
        Game.join("EvtFullLaborWarden");
        Game.run("move 17900 64 -15600");
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1",
                "move 17905 64 -15600", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown labor set",
                "/impeldown imprison EvtFullLaborer 1", "join EvtFullLaborer 0" }) {
            Game.run(line);
        }
        // Thirty-six stacks of paper take every slot of the player's main inventory.
        for (int slot = 0; slot < 36; slot++) Game.run("stash minecraft:paper 64");
        // The emerald becomes the item in hand, with nowhere free for a pickaxe.
        Game.run("give minecraft:emerald");
        Game.join("EvtFullLaborWarden");
        try {
            Game.run("/impeldown labor start");
            // Still an emerald in hand means the pickaxe handout did not replace the held item.
            assertEquals("minecraft:emerald", prisoner.func_184614_ca().func_77973_b().getRegistryName().toString());
        } finally {
            ImpelDownInteractTest.endLaborHour();
        }
        // The warden, joined again above, does the release and cell removal after the hour has
        // ended.
        Game.run("/impeldown release EvtFullLaborer");
        Game.run("move 17900 64 -15600");
        Game.run("/impeldown cell remove");
    }
}
