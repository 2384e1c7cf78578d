/*
 * Two tests check, through game commands, that base-mod Armament experience reaches the sub-stats:
 * once when it is granted to an awakened player, and once at login, for experience stored while
 * the migrated flag was off.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

/** The haki sub-stats take the base mod's haki experience, split evenly over the three of each haki. */
class HakiSubStatsTest {

    // EVT-19
    @Test
    void armamentExperienceIsSplitOverItsThreeSubStats() {
        ServerPlayerEntity player = Game.join("EvtExpSplitter");
        Game.run("/haki awaken EvtExpSplitter busoshoku");
        IHakiSubStats stats = HakiSubStatsCapability.get(player);
        // Read before the grant so that the assertion measures only the gain, whatever the
        // awakening gave.
        float power = stats.getBusoPower();
        Game.run("/hakiexp busoshoku 90");
        // The 90 granted experience split three ways gives 30 to power.
        assertEquals(power + 30.0F, stats.getBusoPower(), 0.01F);
    }

    // EVT-22
    @Test
    void experienceSavedBeforeTheSubStatsIsSplitOverThemAtTheNextLogin() {
        ServerPlayerEntity player = Game.join("EvtOldHaki");
        Game.run("/haki awaken EvtOldHaki busoshoku");
        // With the flag off, the next login is what splits the stored experience.
        HakiSubStatsCapability.get(player).setMigrated(false); // as saved before the sub-stats came
        HakiDataCapability.get(player).setBusoshokuHakiExp(90.0F);
        // Leaving and joining again runs the login path that does the migration.
        Game.run("leave EvtOldHaki");
        IHakiSubStats stats = HakiSubStatsCapability.get(Game.join("EvtOldHaki"));
        assertTrue(stats.isMigrated());
        // The stored 90 split three ways is expected to leave 30 on endurance, and the flag set
        // again.
        assertEquals(30.0F, stats.getBusoEndurance(), 0.01F);
    }
}
