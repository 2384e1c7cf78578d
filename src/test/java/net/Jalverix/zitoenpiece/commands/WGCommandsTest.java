/*
 * Drives the /wg administration commands through the Game console and checks two things: the chat
 * text each command returns, and the state it leaves behind. That state lives in the devotion
 * capability, the world's WGData seats and the old-generation data. The most recently joined
 * player issues the commands, and a command given no target name acts on that player. Anything
 * that needs NPC Holy Knights or Imu's offers first runs "tick 200", because the old generation
 * only exists after that roll. celestialOnPath sets up the tests for a declared track by clicking
 * through the Standing screen.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.denden.contacts.PendingOffers;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class WGCommandsTest {

    // CMD-95, DAT-76
    @Test
    void rankMovesThePlayerIntoTheGovernmentAndASingleSeatHoldsOnlyOne() {
        // Two candidates for the same single seat: the second only exists to show that the seat
        // refuses a second holder.
        ServerPlayerEntity first = Game.join("WGChiefOne");
        ServerPlayerEntity second = Game.join("WGChiefTwo");
        // The admin joins last so that it, not either candidate, is the player issuing the
        // commands below; every target is therefore named explicitly.
        Game.join("WGAdmin");
        // The branch is checked before the rank, so an unknown branch is reported even though
        // warden is never looked up.
        assertTrue(Game.run("/wg rank navy warden WGChiefOne").contains("Unknown branch: navy"));
        // The rank error prints the branch upper-cased (JAILER) although it was typed in lower
        // case, so the branch argument is matched without regard to case.
        assertTrue(Game.run("/wg rank jailer gorosei WGChiefOne").contains("Unknown rank: gorosei (in branch JAILER)"));

        String shown = Game.run("/wg rank intelligence cp0_chief WGChiefOne");
        // The expected text is built from the player object so it matches whatever name the
        // command echoes; §6 and §a are Minecraft colour codes (gold title, green rest).
        assertTrue(shown.contains("Set " + first.func_145748_c_().getString() + "'s WG rank to §6Chief of CP-0§a (INTELLIGENCE)"), shown);
        IDevotionData data = DevotionCapability.get(first);
        assertEquals(WGRank.CP0_CHIEF, data.getRank());
        assertEquals(WGBranch.INTELLIGENCE, data.getBranch());
        // Ranking a player also raises their devotion to at least the rank's requirement, instead
        // of leaving it at a fresh player's value.
        assertTrue(data.getDevotion() >= WGRank.CP0_CHIEF.getDevotionRequired());
        // Joining the government is also written to Mine Mine no Mi's entity stats, not only to
        // this mod's capability.
        assertTrue(EntityStatsCapability.get(first).isWorldGovernment());

        shown = Game.run("/wg rank intelligence cp0_chief WGChiefTwo");
        // Chief of CP-0 has one slot, and the refusal names whoever currently holds it.
        assertTrue(shown.contains("Chief of CP-0 has no open slots (held by WGChiefOne)"), shown);
        // setting the holder's rank again is allowed
        assertTrue(Game.run("/wg rank intelligence cp0_chief WGChiefOne").contains("Set " + first.func_145748_c_().getString() + "'s WG rank"));
        // The repeated command on the holder leaves the rank unchanged, and the refused second
        // player never received it.
        assertEquals(WGRank.CP0_CHIEF, DevotionCapability.get(first).getRank());
        assertNotEquals(WGRank.CP0_CHIEF, DevotionCapability.get(second).getRank());
    }

    // CMD-96 (refusals), DAT-76
    @Test
    void appointmentsNeedAThroneRankAndTheMatchingTrack() {
        Game.join("WGAppointee");
        Game.join("WGAdmin");
        // Envoy is a real rank but not an appointment, so this check fails before the target's
        // branch is ever considered.
        assertTrue(Game.run("/wg appoint envoy WGAppointee").contains("That rank is not one of Imu's appointments."));
        // A Jailer rank puts the target outside the Celestial branch, so the branch check is the
        // one that refuses next.
        Game.run("/wg rank jailer cellblock_guard WGAppointee");
        assertTrue(Game.run("/wg appoint holy_knight WGAppointee").contains("WGAppointee is not of the Celestial branch."));
        // As a Celestial Dragon who has declared no path on the Standing screen, the target now
        // fails only the track check.
        Game.run("/wg rank celestial celestial_dragon WGAppointee");
        assertTrue(Game.run("/wg appoint holy_knight WGAppointee").contains("They walk a different path. Holy Knight requires the army track."));
        // Revoke refuses a player whose rank is not an appointed seat.
        assertTrue(Game.run("/wg revoke WGAppointee").contains("They hold no appointed seat."));
    }

    // CMD-97, CMD-98 (refusals), DAT-76
    @Test
    void housesAreListedAndSeatsNeedAMember() {
        Game.join("WGHouseGuest");
        Game.join("WGAdmin");
        String shown = Game.run("/wg house list");
        // The house list already carries the Donquixote entry with no member joined, so Houses
        // exist independently of players.
        assertTrue(shown.contains("§6Celestial Houses") && shown.contains("  Donquixote - "), shown);
        assertTrue(Game.run("/wg house leader Nohouse WGHouseGuest").contains("No such House: Nohouse"));
        // Figarland is a known House (no "No such House" reply), but the guest was never put into
        // a family, so the seat needs a member.
        assertTrue(Game.run("/wg house rep Figarland WGHouseGuest").contains("WGHouseGuest does not belong to House Figarland."));
        // Clearing reservations succeeds even when the player holds none.
        assertTrue(Game.run("/wg clearres WGHouseGuest").contains("Cleared reservations for WGHouseGuest"));
    }

    // CMD-99, CMD-100, DAT-76
    @Test
    void killingAnNpcHolyKnightShowsInTheDebugSnapshot() {
        ServerPlayerEntity admin = Game.join("WGAdmin");
        // the old generation is rolled on a player's 200th tick
        Game.run("tick 200");
        // The knights are read from this world's old-generation data only after the roll above.
        OldGenerationData oldGen = OldGenerationData.get(admin.func_71121_q());
        String knight = null;
        // The loop keeps the last living knight in list order.
        for (OldGenerationData.NpcHolyKnight k : oldGen.getNpcHolyKnights()) {
            if (k.isAlive()) knight = k.name;
        }
        // The debug snapshot lists each NPC knight's name with its alive or dead state in
        // brackets.
        assertTrue(Game.run("/wg debug").contains(knight + "(alive)"));
        assertTrue(Game.run("/wg killhk " + knight).contains("Killed " + knight));
        assertTrue(Game.run("/wg debug").contains(knight + "(dead)"));
    }

    // CMD-95 (the seat held before), DAT-76
    @Test
    void aNewRankFreesTheSeatHeldBefore() {
        ServerPlayerEntity player = Game.join("FaultsSeatLeaver");
        // The same WGData object is read before and after the second rank change, so the last
        // check sees the seat that change released.
        WGData seats = WGData.get(player.func_71121_q());
        String name = player.func_145748_c_().getString();
        // No target is named, so the rank goes to the joined player itself.
        assertTrue(Game.run("/wg rank celestial house_leader").contains("Set " + name + "'s WG rank to §6House Leader"));
        assertTrue(seats.getSlotHolders(WGRank.HOUSE_LEADER).contains(player.func_110124_au()));
        assertTrue(Game.run("/wg rank celestial envoy").contains("Set " + name + "'s WG rank to §6Envoy"));
        // Taking Envoy removes the player from the House Leader holders: a new rank frees the seat
        // held before.
        assertFalse(seats.getSlotHolders(WGRank.HOUSE_LEADER).contains(player.func_110124_au()));
    }

    /** A Celestial Dragon of the House declares a path on the Standing screen: the Blade (row 60) or Service (row 116). */
    private static ServerPlayerEntity celestialOnPath(String name, String house, int devotion, int row) {
        ServerPlayerEntity player = Game.join(name);
        // Membership in the House is what the later /wg house leader check requires.
        Game.run("/family set " + house + " " + name);
        Game.run("/wg rank celestial celestial_dragon");
        // Devotion is set before the screen opens, so the path button can be used.
        Game.run("/devotion " + devotion);
        // stats opens the stats screen; each press switches a tab, and the tick after each one
        // lets the screen update before the next input.
        Game.run("stats");
        Game.run("press World Gov");
        Game.run("tick 1");
        Game.run("press Standing");
        Game.run("tick 1");
        // x 200 is inside the path buttons, and row picks which path is declared.
        Game.run("clickat 200 " + row);
        return player;
    }

    // CMD-96, DAT-76
    @Test
    void aCelestialOfTheArmyTrackIsAppointedHolyKnightAndRevoked() {
        // Row 60, the Blade, with 900 devotion, puts the player on the army track that Holy Knight
        // requires.
        IDevotionData data = DevotionCapability.get(celestialOnPath("WGKnight", "Rosward", 900, 60));
        assertEquals(WGRank.Track.ARMY, data.getTrack());
        assertTrue(Game.run("/wg appoint holy_knight WGKnight").contains("Appointed WGKnight as Holy Knight."));
        assertEquals(WGRank.HOLY_KNIGHT, data.getRank());
        assertTrue(Game.run("/wg revoke WGKnight").contains("Revoked Holy Knight from WGKnight."));
        // Revoking drops the knight to God's Blade, the army-track rank, not back to Celestial
        // Dragon.
        assertEquals(WGRank.GODS_BLADE, data.getRank());
    }

    // CMD-98, DAT-76
    @Test
    void aCelestialInHisHousesServiceIsSeatedAsItsLeader() {
        // Row 116, Service, with 1000 devotion, gives the house track that a House Leader seat
        // needs.
        IDevotionData data = DevotionCapability.get(celestialOnPath("WGHouseHead", "Shepherd", 1000, 116));
        assertEquals(WGRank.Track.HOUSE, data.getTrack());
        String shown = Game.run("/wg house leader Shepherd WGHouseHead");
        assertTrue(shown.contains("WGHouseHead is now House Leader of House Shepherd."), shown);
        assertEquals(WGRank.HOUSE_LEADER, data.getRank());
        // (?s) lets .* run across the list's line breaks, and \d+ accepts whatever member count
        // the House has.
        assertTrue(Game.run("/wg house list").matches("(?s).*Shepherd - \\d+ member\\(s\\), led by WGHouseHead,.*"));
    }

    // CMD-101, DAT-76, DAT-71 (the seat offered)
    @Test
    void clearresDropsTheSeatReservedForAnOfferedCelestial() {
        ServerPlayerEntity blade = Game.join("WGReserved");
        Game.run("/wg rank celestial gods_blade");
        // High devotion makes the God's Blade eligible for Imu's Holy Knight offer.
        Game.run("/devotion 5000");
        // The offer arrives as a call, so the player must carry a personal Den Den Mushi for it to
        // ring.
        Game.run("stash zitoenpiece:personal_den_den_mushi");
        Game.run("tick 200"); // the old generation, and with it the throne, is rolled on a player's 200th tick
        WGData seats = WGData.get(blade.func_71121_q());
        // The Great One calls with an offer at a check every 600 ticks; the seat is held while the call rings.
        for (int i = 0; i < 40 && !seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT); i++) Game.run("tick 20");
        assertTrue(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));

        assertTrue(Game.run("/wg clearres WGReserved").contains("Cleared reservations for WGReserved"));
        assertFalse(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));
        // Clearing reservations also withdraws the pending offer, not just the seat.
        assertFalse(PendingOffers.has(blade.func_110124_au()));
        Game.run("/wg rank jailer cellblock_guard"); // no further offers
    }
}
