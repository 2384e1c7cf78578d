package net.Jalverix.zitoenpiece.events.crew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/** A crew founded with the Sake Bottle, joined on the captain's invitation and left from the crew screen; the mod's part in it. */
public class CrewLifecycleTest {

    /** The current player, a pirate, founds a crew of that name from the new crew screen. */
    public static void found(String name) {
        Game.run("faction pirate");
        Game.run("give mineminenomi:sake_bottle");
        Game.run("use");
        Game.run("type 1 " + name);
        Game.run("press Create");
    }

    /** The captain invites the player with the Sake Bottle and the player accepts by using theirs on the captain. */
    public static void recruit(String captain, String member) {
        ServerPlayerEntity mate = Game.join(member);
        Game.run("faction pirate");
        Game.run("give mineminenomi:sake_bottle");
        ServerPlayerEntity boss = Game.join(captain);
        Game.run("interact " + mate.func_145782_y());
        Game.join(member);
        Game.run("interact " + boss.func_145782_y());
    }

    // EVT-86 (a founded crew is recorded for Morgan's newspaper)
    @Test
    void aPirateFoundsACrewWithTheSakeBottle() {
        ServerPlayerEntity captain = Game.join("FacFounder");
        Game.run("faction pirate");
        Game.run("give mineminenomi:sake_bottle");
        Game.run("use");
        assertTrue(Game.run("screen").contains("screen NewCrewScreen"));
        Game.run("type 1 Going Merry");
        assertTrue(Game.run("press Create").contains("[FacFounder] You founded the Going Merry"));

        Crew crew = ExtendedWorldData.get().getCrewWithCaptain(captain.func_110124_au());
        assertEquals("Going Merry", crew.getName());
        assertTrue(MorganNewsWorldData.get().getPendingEvents().stream()
                .anyMatch(e -> e.getActionType().equals("CREW_FOUNDED") && e.getPlayerName().equals("FacFounder")));
    }

    @Test
    void anInvitedPirateJoinsTheCaptainsCrew() {
        Game.join("FacHost");
        found("Red Force");
        ServerPlayerEntity mate = Game.join("FacGuest");
        Game.run("faction pirate");
        Game.run("give mineminenomi:sake_bottle");
        ServerPlayerEntity captain = Game.join("FacHost");
        assertTrue(Game.run("interact " + mate.func_145782_y()).contains("[FacGuest] FacHost invites you to join the Red Force"));
        Game.join("FacGuest");

        assertTrue(Game.run("interact " + captain.func_145782_y()).contains("[FacHost] FacGuest joined the Red Force"));
        assertEquals("Red Force", ExtendedWorldData.get().getCrewWithMember(mate.func_110124_au()).getName());
    }

    @Test
    void aMemberLeavesFromTheCrewScreen() {
        ServerPlayerEntity captain = Game.join("FacSkipper");
        found("Moby Dick");
        recruit("FacSkipper", "FacDeserter");
        Game.run("faction pirate");
        Game.run("stats");
        Game.run("press Crew");
        assertTrue(Game.run("screen").contains("PlankButton \"Leave\""));

        assertTrue(Game.run("press Leave").contains("[FacDeserter] You left the Moby Dick"));
        Crew crew = ExtendedWorldData.get().getCrewWithCaptain(captain.func_110124_au());
        assertEquals(1, crew.getMembers().size());
        assertNull(ExtendedWorldData.get().getCrewWithMember(Game.join("FacDeserter").func_110124_au()));
    }

    // EVT-83 (a civilian founds a crew with a sake bottle)
    @Test
    void aCivilianFoundsACrewWithTheSakeBottleAndBecomesAPirate() {
        ServerPlayerEntity civilian = Game.join("FacCivFounder");
        Game.run("faction civilian");
        Game.run("sneak on");
        Game.run("give mineminenomi:sake_bottle");
        Game.run("use");
        Game.run("sneak off");
        Game.run("type 1 Buggy Pirates");
        Game.run("press Create");

        assertEquals("Buggy Pirates", ExtendedWorldData.get().getCrewWithCaptain(civilian.func_110124_au()).getName());
        assertTrue(EntityStatsCapability.get(civilian).isPirate());
    }

    // EVT-87 (a Warlord who leaves the crew loses the seat)
    @Test
    void aWarlordWhoLeavesTheirCrewLosesTheSeat() {
        ServerPlayerEntity warlord = Game.join("FacSeatLeaver");
        found("Sand Pirates");
        Game.run("/warlord removenpc Hancock");
        Game.run("/warlord add FacSeatLeaver");
        Game.run("stats");
        Game.run("press Crew");

        assertTrue(Game.run("press Leave").contains("[FacSeatLeaver] §cLeaving your crew has cost you your seat among the Warlords."));
        assertFalse(WarlordData.get(warlord.func_71121_q()).isWarlord(warlord.func_110124_au()));
        // The seat taken from Hancock is filled again, so that the seven seats stay held for the other tests.
        Game.run("/warlord add FacSeatLeaver");
    }
}
