package net.Jalverix.zitoenpiece.worldevent.hunt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class NativeHuntEventTest {

    @Test
    void theHuntTakesPlaceOnLandAwayFromWhereItWasCalled() {
        Game.join("HuntWitness");
        Game.join("HuntCaller");
        Game.run("/worldevent stop");
        String shown = Game.run("/worldevent start native_hunting_competition 11000 64 0");
        Matcher site = Pattern.compile("descended for sport at X:(-?\\d+) Z:(-?\\d+)\\.").matcher(shown);
        assertTrue(site.find(), shown);
        // Without land the hunt would fall back to the place given to the command.
        assertFalse(site.group(1).equals("11000") && site.group(2).equals("0"), shown);
        Game.run("/worldevent stop");
    }
}
