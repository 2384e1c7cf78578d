package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;

/** A territory claimed with a flag: what strangers may do in it, and how it greets them. */
class TerritoryEventHandlerTest {

    /** The named pirate captain claims the ground around (x, -15000) for his crew under that name; answers its id. */
    private static String claim(String owner, String name, int x) {
        Game.join(owner);
        CrewLifecycleTest.found(name + " Pirates");
        Game.run("move " + x + ".5 64 -15003 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click " + x + " 63 -15000");
        Game.run("tick 1");
        Game.run("type 2 " + name);
        assertTrue(Game.run("press Confirm").contains("Territory '" + name + "' claimed by " + name + " Pirates!"));
        Matcher id = Pattern.compile(name + " §7\\[(\\w+)\\]").matcher(Game.run("/territory list"));
        assertTrue(id.find());
        return id.group(1);
    }

    // EVT-67, and its rule: the owner may do what a stranger may not
    @Test
    void aStrangerCannotBreakOrUseTheBlocksOfAClaimedTerritory() {
        String id = claim("EvtTerrOwner", "Baltigo", 16700);
        Game.join("EvtTerrStranger");
        Game.run("faction pirate");
        Game.run("move 16700 64 -14990");
        assertEquals("not broken", Game.run("break 16702 63 -14998").trim());
        assertTrue(Game.run("click 16702 63 -14998").contains("[EvtTerrStranger] §cYou cannot interact with blocks in this territory!"));
        Game.join("EvtTerrOwner");
        assertEquals("broken", Game.run("break 16702 63 -14998").trim());
        Game.run("/territory unclaim " + id);
    }

    // EVT-69
    @Test
    void aTerritoryAnnouncesItselfOnTheFirstVisitOnly() {
        String id = claim("EvtTerrHost", "Momoiro", 17300);
        Game.join("EvtTerrWanderer");
        Game.run("move 17300 64 -14990");
        assertTrue(Game.run("tick 40").contains("[EvtTerrWanderer] (action bar) §eDiscovered: §fMomoiro"));
        Game.run("move 17300 64 -14700");
        Game.run("tick 40");
        Game.run("move 17300 64 -14990");
        assertFalse(Game.run("tick 40").contains("[EvtTerrWanderer] (action bar) §eDiscovered"));
        Game.join("EvtTerrHost");
        Game.run("/territory unclaim " + id);
    }
}
