/*
 * Covers how a prisoner leaves Impel Down. Reaching the exit threshold anchor frees him, raises
 * his bounty by 50,000,000 and gives the Vice Warden strike 1 of 3. An escapee whose level, 6, has
 * no cell goes free when he joins again and gets his confiscated sword back. The first test undoes
 * the anchor, cell and jailer rank in a finally block, so a failed assertion does not leave them
 * behind for other tests.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class ImpelDownServiceTest {

    // DAT-83 (out through the exit), DAT-66 (the Vice Warden's strike for it)
    @Test
    void aPrisonerWhoReachesTheExitGoesFreeWithABountyAndTheViceWardenIsStruck() {
        ServerPlayerEntity prisoner = Game.join("ImpEscaper");
        Game.run("faction pirate");
        ServerPlayerEntity viceWarden = Game.join("ImpViceWarden");
        Game.run("move 33000 64 31500");
        Game.run("/wg rank jailer chief_guard");
        DevotionCapability.get(viceWarden).setRank(WGRank.VICE_WARDEN); // the seat is the NPC Vice Warden's
        // The order matters: both corners come before the cell is added, the imprisonment needs
        // that cell, and the exit anchor is placed after moving 30 blocks east.
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1",
                "/impeldown imprison ImpEscaper 1", "move 33030 64 31500", "/impeldown anchor add exit_threshold 1" }) {
            Game.run(line);
        }
        try {
            Game.join("ImpEscaper");
            // The prisoner acts again and steps onto the exit anchor; the escape shows in the
            // output of the next 40 ticks.
            Game.run("move 33030 64 31500");
            String shown = Game.run("tick 40");
            assertTrue(shown.contains("[ImpEscaper] §aYou've escaped from Impel Down. Bounty raised by 50000000"), shown);
            assertFalse(PrisonerCapability.get(prisoner).isImprisoned());
            // The bounty equals the raise exactly, 50,000,000.
            assertEquals(50_000_000L, EntityStatsCapability.get(prisoner).getBounty());
            assertTrue(shown.contains("[ImpViceWarden] §c[Impel Down] §fA prisoner reached the surface. §eStrike 1/3"), shown);
        } finally {
            Game.join("ImpViceWarden");
            Game.run("/impeldown anchor remove");
            Game.run("move 33000 64 31500");
            Game.run("/impeldown cell remove");
            // The jailer rank goes back to cellblock_guard.
            Game.run("/wg rank jailer cellblock_guard");
        }
    }

    // DAT-83 (an escapee whose level has no cell left to hold him)
    @Test
    void anEscapeeWithNoCellToReturnToGoesFreeWithHisGear() {
        ServerPlayerEntity escapee = Game.join("ImpNoCellLeft");
        IPrisonerData data = PrisonerCapability.get(escapee);
        data.setEscapee(true);
        data.setLevel(6); // no Level 6 cell exists
        // Slot 0 of the confiscated items holds an iron sword, which must end up back in the
        // inventory.
        data.getConfiscatedItems().put(0, new ItemStack(Items.field_151040_l));
        Game.run("leave ImpNoCellLeft");
        // Leaving and joining again gives a new entity, so the capability is read from the
        // returned player.
        escapee = Game.join("ImpNoCellLeft");
        assertFalse(PrisonerCapability.get(escapee).isEscapee());
        assertTrue(escapee.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == Items.field_151040_l));
    }
}
