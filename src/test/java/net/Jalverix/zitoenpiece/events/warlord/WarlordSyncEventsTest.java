/*
 * Checks that a seated Warlord's client flag is set again when that player logs back in. The
 * player is seated and leaves, and the WarlordClientHolder flag is cleared as on a freshly started
 * client before the rejoin, so only the login can set it. A seat held by someone else is freed
 * first and restored afterwards.
 */
package net.Jalverix.zitoenpiece.events.warlord;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WarlordSyncEventsTest {

    // EVT-105
    @Test
    void aWarlordsClientLearnsOfTheSeatAtLogin() {
        ServerPlayerEntity warlord = Game.join("EvtSyncedWarlord");
        Game.run("faction pirate");
        WarlordData data = WarlordData.get(warlord.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = data.canAddWarlord() ? null : data.getWarlords().iterator().next();
        if (lent != null) data.removeWarlord(lent);
        try {
            Game.run("/warlord add EvtSyncedWarlord");
            Game.run("leave EvtSyncedWarlord");
            WarlordClientHolder.setWarlord(false); // a client just started
            Game.join("EvtSyncedWarlord");
            assertTrue(WarlordClientHolder.isWarlord());
        } finally {
            data.removeWarlord(warlord.func_110124_au());
            if (lent != null) data.addWarlord(lent);
            // Cleared again so later tests in the same game don't start with the flag already on.
            WarlordClientHolder.setWarlord(false);
        }
    }
}
