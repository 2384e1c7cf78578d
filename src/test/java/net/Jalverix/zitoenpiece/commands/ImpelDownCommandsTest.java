/*
 * Drives the /impeldown admin commands as ImpelAdmin, placed by adminAt at a given x on the z 500
 * line so that pos, anchor and setentrance commands take their coordinates from where the admin
 * stands. Each test uses its own x (600 to 1200) so that cells, anchors and regions never overlap
 * in the shared world, and the tests that make cells or anchors remove them at the end. Results
 * are read back from the command text and from PrisonerCapability, ImpelDownConfig,
 * PrisonPopulation and the cell door and lockdown valve block entities.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

class ImpelDownCommandsTest {

    /** The admin stands at (x, 0, 500) looking south (+z). */
    private static ServerPlayerEntity adminAt(int x) {
        ServerPlayerEntity admin = Game.join("ImpelAdmin");
        // The position is set with a yaw of zero, and this is what the looking-south note refers
        // to.
        admin.func_70012_b(x + 0.5D, 0.0D, 500.5D, 0.0F, 0.0F);
        return admin;
    }

    /**
     * Sums the stack counts of every visitation pass in the inventory list it walks, so passes
     * split over several stacks still add up.
     */
    private static int passes(ServerPlayerEntity player) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (stack.func_77973_b() == ModItems.VISITATION_PASS) count += stack.func_190916_E();
        }
        return count;
    }

    // CMD-37, CMD-41, CMD-42, DAT-77, DAT-79
    @Test
    void aCellIsBuiltFromTheCornersAndHoldsAPrisonerUntilReleased() {
        ServerPlayerEntity prisoner = Game.join("ImpelPrisoner");
        ServerPlayerEntity admin = adminAt(600);
        Game.run("/impeldown enable");
        // The add is tried before any corners are stored, so the refusal comes from the missing
        // corners.
        assertTrue(Game.run("/impeldown cell add 5").contains("Set both corners first"));
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        // The corners are both taken at (600, 0, 500); the second number gives the cell room for
        // one prisoner, which the list shows as [0/1].
        String shown = Game.run("/impeldown cell add 5 1");
        assertTrue(shown.contains("Cell created on Level 5"), shown);
        assertTrue(Game.run("/impeldown cell list 5").contains("  600, 0, 500§7 [0/1]"));

        shown = Game.run("/impeldown imprison ImpelPrisoner 5");
        assertTrue(shown.contains("ImpelPrisoner has been imprisoned."), shown);
        assertTrue(PrisonerCapability.get(prisoner).isImprisoned());
        assertTrue(Game.run("/impeldown cell list 5").contains("[1/1 FULL]"));
        // An occupied cell cannot be removed, so the release has to come first.
        assertTrue(Game.run("/impeldown cell remove").contains("Cannot remove a cell with prisoners."));

        assertTrue(Game.run("/impeldown release ImpelPrisoner").contains("ImpelPrisoner has been released."));
        assertFalse(PrisonerCapability.get(prisoner).isImprisoned());
        assertTrue(Game.run("/impeldown release ImpelPrisoner").contains("ImpelPrisoner is not imprisoned."));

        // Remove takes no coordinates, so the admin is put back on the cell's corner and the cell
        // is picked from where it stands.
        admin.func_70012_b(600.5D, 0.0D, 500.5D, 0.0F, 0.0F);
        assertTrue(Game.run("/impeldown cell remove").contains("Removed cell on Level 5"));
    }

    // CMD-39, CMD-47, DAT-77
    @Test
    void anchorsKeepToTheirScopeAndTheWardenNeedsAnOffice() {
        adminAt(700);
        // Anchor types are checked by scope: an unknown name is refused, a cell-bound type refuses
        // a level number, and a level-wide type demands one.
        assertTrue(Game.run("/impeldown anchor add trapdoor").contains("Unknown anchor type: trapdoor"));
        assertTrue(Game.run("/impeldown anchor add guard_post 2").contains("is cell-bound."));
        assertTrue(Game.run("/impeldown anchor add exit_landing").contains("is level-wide. Add the level number"));
        // Spawning the Vice Warden is refused while no office anchor exists, so the anchor added
        // next is what allows the deployment.
        assertTrue(Game.run("/impeldown vicewarden spawn").contains("No Vice Warden Office anchor placed."));

        assertTrue(Game.run("/impeldown anchor add vice_warden_office 5").contains("Anchor 'vice_warden_office' placed on Level 5"));
        assertTrue(Game.run("/impeldown vicewarden spawn").contains("Shiryu has been deployed."));
        // Repeated spawn and despawn calls report the current state without changing it.
        assertTrue(Game.run("/impeldown vicewarden spawn").contains("Shiryu is already alive."));
        assertTrue(Game.run("/impeldown vicewarden info").contains("Shiryu active"));
        assertTrue(Game.run("/impeldown vicewarden despawn").contains("Shiryu has been despawned."));
        assertTrue(Game.run("/impeldown vicewarden despawn").contains("Shiryu is not deployed."));
        assertTrue(Game.run("/impeldown anchor remove").contains("Removed anchor 'vice_warden_office'."));
    }

    // CMD-40, DAT-77
    @Test
    void theValveLookedAtIsBoundToALevel() {
        ServerPlayerEntity admin = adminAt(800);
        // The admin is raised to y 64 so that the valve placed at (800, 65, 503), three blocks
        // south, lies in the direction it faces.
        admin.func_70634_a(800.5D, 64.0D, 500.5D);
        // Bind is tried before the valve exists, so nothing is under the admin's gaze yet.
        assertTrue(Game.run("/impeldown valve setlevel 3").contains("Look at a lockdown valve to bind it."));
        Game.run("place zitoenpiece:lockdown_valve 800 65 503");
        assertTrue(Game.run("/impeldown valve setlevel 3").contains("Valve bound to level 3."));
        LockdownValveBlockEntity valve = (LockdownValveBlockEntity) admin.field_70170_p.func_175625_s(new BlockPos(800, 65, 503));
        assertEquals(3, valve.getBoundLevel());
        // Door link on the same spot is refused because the block in view is a valve, not a cell
        // door.
        assertTrue(Game.run("/impeldown door link").contains("That's not a cell door."));
    }

    // CMD-34, CMD-35, CMD-36, CMD-43, CMD-44, DAT-77
    @Test
    void regionLaborEntranceAndPasses() {
        ServerPlayerEntity visitor = Game.join("ImpelVisitor");
        ServerPlayerEntity admin = adminAt(900);
        ImpelDownConfig config = ImpelDownConfig.get(admin.func_71121_q());
        // The entrance is taken from the admin's standing block (900, 0, 500).
        assertTrue(Game.run("/impeldown setentrance 12").contains("Entrance set at 900, 0, 500 (radius 12)."));
        assertTrue(Game.run("/impeldown info").contains("Entrance: 900, 0, 500 (radius 12)"));

        Game.run("/impeldown cell pos1");
        admin.func_70012_b(910.5D, 5.0D, 520.5D, 0.0F, 0.0F);
        Game.run("/impeldown cell pos2");
        // The corners (900, 0, 500) and (910, 5, 520) count both ends, so the sizes are 910 - 900
        // + 1 = 11, 5 - 0 + 1 = 6 and 520 - 500 + 1 = 21.
        assertTrue(Game.run("/impeldown region set").contains("[11 x 6 x 21]"));
        assertTrue(config.hasPrisonRegion());
        assertTrue(Game.run("/impeldown region clear").contains("Prison region cleared."));
        assertFalse(config.hasPrisonRegion());

        // region set keeps the corners, labor set uses them up
        Game.run("/impeldown cell pos1");
        // Both corners are now taken at (910, 5, 520), where the admin was left.
        Game.run("/impeldown cell pos2");
        assertTrue(Game.run("/impeldown labor set").contains("Labor region set."));
        assertTrue(Game.run("/impeldown labor set").contains("Set both corners first"));
        Game.run("/impeldown labor clear");
        // After the clear, starting labor is refused because no region remains.
        assertTrue(Game.run("/impeldown labor start").contains("No labor region set."));

        // The count is taken before the gift, so any passes already held do not affect the check.
        int before = passes(visitor);
        assertTrue(Game.run("/impeldown pass give ImpelVisitor 2").contains("Gave 2 visitation pass(es) to ImpelVisitor"));
        assertEquals(before + 2, passes(visitor));
    }

    // CMD-38, DAT-77
    @Test
    void aCellDoorLinksToTheCellNearestIt() {
        ServerPlayerEntity admin = adminAt(1000);
        // The admin stands at (1000, 64, 500), three blocks north of the door placed next.
        admin.func_70634_a(1000.5D, 64.0D, 500.5D);
        Game.run("place zitoenpiece:cell_door 1000 65 503");
        // Link is tried before any cell exists, so the door finds nothing within reach.
        assertTrue(Game.run("/impeldown door link").contains("No cell within 30 blocks of this door."));
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 3");
        String shown = Game.run("/impeldown door link");
        assertTrue(shown.contains("Door linked to cell") && shown.contains("(Level 3)."), shown);
        CellDoorBlockEntity door = (CellDoorBlockEntity) admin.field_70170_p.func_175625_s(new BlockPos(1000, 65, 503));
        // The door's stored cell id must equal the id of the cell findNearestCell returns for the
        // admin's standing block, which is the cell just added on level 3.
        assertEquals(ImpelDownConfig.get(admin.func_71121_q()).findNearestCell(new BlockPos(1000, 64, 500), 1).getId(), door.getCellId());
        assertTrue(Game.run("/impeldown door unlink").contains("Door unlinked."));
        Game.run("/impeldown cell remove");
    }

    // CMD-45, DAT-77, DAT-86
    @Test
    void thePrisonPopulationIsFilledAndCleared() {
        adminAt(1100);
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        // A level 1 cell with room for four is made, so the fill has somewhere to place NPC
        // prisoners.
        Game.run("/impeldown cell add 1 4");
        String shown = Game.run("/impeldown population fill");
        assertTrue(shown.contains("Population is now"), shown);
        assertTrue(PrisonPopulation.count() > 0);
        assertTrue(Game.run("/impeldown population info").contains("NPC prisoners: " + PrisonPopulation.count()));
        // The count is read before the clear, so the removal message can be checked against it and
        // the count must then drop to zero.
        int tracked = PrisonPopulation.count();
        assertTrue(Game.run("/impeldown population clear").contains("Removed " + tracked + " NPC prisoners."));
        assertEquals(0, PrisonPopulation.count());
        Game.run("/impeldown cell remove");
    }

    // CMD-46, DAT-77, DAT-86
    @Test
    void magellanIsDeployedAtTheWardenOfficeAndRetrieved() {
        adminAt(1200);
        Game.run("/impeldown anchor add warden_office 4");
        // The warden office anchor on level 4 is what lets Magellan deploy here.
        assertTrue(Game.run("/impeldown warden spawn").contains("Magellan has been deployed."));
        assertTrue(Game.run("/impeldown warden spawn").contains("Magellan is already alive."));
        assertTrue(Game.run("/impeldown warden info").contains("Magellan active"));
        assertTrue(Game.run("/impeldown warden despawn").contains("Magellan has been despawned."));
        assertTrue(Game.run("/impeldown warden info").contains("not deployed"));
        Game.run("/impeldown anchor remove");
    }
}
