package net.Jalverix.zitoenpiece.bounty;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class WantedPosterDeliveryBlockerTest {

    /** The base mod's wanted poster package never makes it into the world. */
    // SYS-40 (base-mod poster deliveries are stopped)
    @Test
    void aWantedPosterPackageNeverJoinsTheWorld() {
        Game.join("PosterWatcher");
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn mineminenomi:wanted_poster_package"));
        assertTrue(spawned.find());
        assertTrue(Game.console().getPlayer().field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1))) == null);
    }
}
