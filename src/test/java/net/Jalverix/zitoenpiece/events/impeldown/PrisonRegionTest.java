/*
 * Checks the Impel Down region that a warden marks from two corners: once it becomes a territory,
 * a pirate cannot open a chest inside it, and a cellblock guard's action bar shows on duty only
 * while he stands in the box. Both tests build the box with prisonAt and clear the region in a
 * finally block, so a failed assertion does not leave a region behind for later tests.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Impel Down's prison box: a World Government territory, and the post of its jailers. */
class PrisonRegionTest {

    /** The warden marks the prison box from (x, 63, -15500) to (x + 40, 80, -15460). */
    private static ServerPlayerEntity prisonAt(String warden, int x) {
        ServerPlayerEntity player = Game.join(warden);
        Game.run("move " + x + " 63 -15500");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("move " + (x + 40) + " 80 -15460");
        Game.run("/impeldown cell pos2");
        // The region is taken from the two corners just chosen with the cell selection commands,
        // so pos1 and pos2 must both be set before this runs.
        Game.run("/impeldown region set");
        return player;
    }

    // EVT-72
    @Test
    void theStoresOfImpelDownAreSealedToAPirate() {
        ServerPlayerEntity warden = prisonAt("EvtIdWarden", 17500);
        Game.run("place minecraft:chest 17520 64 -15480");
        try {
            // The tick count reaches the next multiple of 1200: at time 2500, 2500 % 1200 is 100,
            // so 1100 ticks are played up to 3600; at an exact multiple a full 1200 are played,
            // never 0.
            long time = warden.func_71121_q().func_82737_E();
            Game.run("tick " + (1200 - time % 1200)); // the prison's box becomes a territory at the next minute
            Game.join("EvtIdPirate");
            Game.run("faction pirate");
            // The pirate stands one block east of the chest so the click reaches it.
            Game.run("move 17521 64 -15480");
            String shown = Game.run("click 17520 64 -15480");
            assertTrue(shown.contains("[EvtIdPirate] §cThe stores of Impel Down are sealed outside of war!"), shown);
        } finally {
            // Joining the warden again makes him the player the commands below run as, so the
            // clean-up is not issued by the pirate.
            Game.join("EvtIdWarden");
            Game.run("/impeldown region clear");
            Game.run("/territory remove impel_down");
        }
    }

    // EVT-112
    @Test
    void aJailerIsOnDutyInsideThePrisonOnly() {
        prisonAt("EvtIdJailer", 17600);
        try {
            Game.run("/wg rank jailer cellblock_guard");
            Game.run("move 17620 64 -15480");
            assertTrue(Game.run("tick 20").contains("[EvtIdJailer] (action bar) §bOn duty."));
            // The box ends at x 17640 (17600 + 40), so 17700 is outside it; moving back in then
            // shows the status returns to on duty.
            Game.run("move 17700 64 -15480");
            assertTrue(Game.run("tick 20").contains("[EvtIdJailer] (action bar) §7Off duty"));
            Game.run("move 17620 64 -15480");
            assertTrue(Game.run("tick 20").contains("[EvtIdJailer] (action bar) §bOn duty."));
        } finally {
            Game.run("/impeldown region clear");
        }
    }
}
