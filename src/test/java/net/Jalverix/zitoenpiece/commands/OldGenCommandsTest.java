/*
 * Checks the /oldgen commands that remove, list, purge, refill and revive old-generation figures,
 * and the /navy commands that spawn and retrieve an NPC admiral boss. Every test starts through
 * initialized, which joins an admin, advances 200 ticks and asserts that the world's
 * OldGenerationData has been rolled. Each test then picks a living admiral's codename from that
 * data and checks the command replies against it.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class OldGenCommandsTest {

    /**
     * Returns the live data object for the admin's world; tests read admiral codenames and counts
     * from it while issuing commands.
     */
    private static OldGenerationData initialized() {
        ServerPlayerEntity admin = Game.join("OldGenAdmin");
        // the old generation is rolled on a player's 200th tick
        Game.run("tick 200");
        OldGenerationData data = OldGenerationData.get(admin.func_71121_q());
        // Fails here so that no test runs on data that has not been rolled yet.
        assertTrue(data.isInitialized());
        return data;
    }

    // CMD-60, CMD-63, CMD-64, CMD-65, DAT-124
    @Test
    void aRemovedFigureIsListedDeadThenRevivedIntoItsFreedSeat() {
        OldGenerationData data = initialized();
        // The status line reports living admirals out of three seats, matched against the data's
        // own count.
        assertTrue(Game.run("/oldgen status").contains("Admirals " + data.getAliveNpcAdmiralCount() + "/3"));
        String codename = null;
        for (OldGenerationData.NpcAdmiral admiral : data.getNpcAdmirals()) {
            if (admiral.isAlive()) codename = admiral.codename;
        }
        String shown = Game.run("/oldgen remove admiral " + codename);
        assertTrue(shown.contains(codename + " has been stripped of their position."), shown);
        assertTrue(Game.run("/oldgen dead").contains(codename));
        // A second removal is refused because the figure is no longer among the living.
        assertTrue(Game.run("/oldgen remove admiral " + codename).contains("No living admiral named '" + codename + "'."));

        // Reviving takes the figure off the dead list; an unknown name is refused with its own
        // message.
        shown = Game.run("/oldgen revive " + codename);
        assertTrue(shown.contains(codename + " walks again."), shown);
        assertFalse(Game.run("/oldgen dead").contains(codename));
        assertTrue(Game.run("/oldgen revive Nobody").contains("No dead figure by that name: Nobody"));
    }

    // CMD-61, CMD-62, DAT-124
    @Test
    void clearPurgesTheDeadAndRefillFillsTheirSeats() {
        OldGenerationData data = initialized();
        String codename = null;
        for (OldGenerationData.NpcAdmiral admiral : data.getNpcAdmirals()) {
            if (admiral.isAlive()) codename = admiral.codename;
        }
        // Exactly one admiral is made dead here, and every other test in this document that
        // removes one revives it, so clear purges 1 entry and refill fills 1 seat, giving 3/3.
        Game.run("/oldgen remove admiral " + codename);
        String shown = Game.run("/oldgen clear admiral");
        assertTrue(shown.contains("Purged 1 dead entry/entries from: admiral"), shown);
        shown = Game.run("/oldgen refill admiral");
        assertTrue(shown.contains("Refilled 1 position(s) in category: admiral"), shown);
        assertTrue(Game.run("/oldgen status").contains("Admirals 3/3"));
    }

    // CMD-56, DAT-49
    @Test
    void anNpcAdmiralBossIsSpawnedOnceAndRetrieved() {
        OldGenerationData data = initialized();
        String codename = null;
        for (OldGenerationData.NpcAdmiral admiral : data.getNpcAdmirals()) {
            // The admiral must also be absent from the world, or the first spawnboss would get the
            // 'already spawned' reply.
            if (admiral.isAlive() && !admiral.isSpawnedInWorld()) codename = admiral.codename;
        }
        String shown = Game.run("/navy spawnboss " + codename);
        assertTrue(shown.contains("Spawned NPC Admiral Boss: " + codename), shown);
        // A second spawn of the same codename is refused while the boss exists.
        assertTrue(Game.run("/navy spawnboss " + codename).contains("Admiral " + codename + " is already spawned in the world."));
        shown = Game.run("/navy despawnboss " + codename);
        assertTrue(shown.contains(codename + " has been safely retrieved."), shown);
        // Once the boss is retrieved, despawning again is refused, and the test leaves no boss in
        // the world.
        assertTrue(Game.run("/navy despawnboss " + codename).contains("Admiral " + codename + " is not currently spawned."));
    }
}
