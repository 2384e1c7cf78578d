package net.Jalverix.zitoenpiece.events.warlord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class WarlordPerkHandlerTest {

    /** A Warlord's bounty can't be raised: the bounty increase is cancelled, while a plain pirate's goes through. */
    // EVT-104 (Warlords' bounty perk)
    @Test
    void aWarlordsBountyIsNotRaised() {
        ServerPlayerEntity warlord = Game.join("PerkWarlord");
        Game.run("faction pirate");
        Game.run("bounty 1000");
        WarlordData data = WarlordData.get(warlord.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = data.canAddWarlord() ? null : data.getWarlords().iterator().next();
        if (lent != null) data.removeWarlord(lent);
        try {
            assertTrue(Game.run("/warlord add PerkWarlord").contains("PerkWarlord is now a Warlord."));
            Game.run("bounty 90000000");
            assertEquals(1000L, EntityStatsCapability.get(warlord).getBounty());
            Game.run("/warlord remove PerkWarlord");
            Game.run("bounty 90000000");
            assertEquals(90_000_000L, EntityStatsCapability.get(warlord).getBounty());
        } finally {
            data.removeWarlord(warlord.func_110124_au());
            if (lent != null) data.addWarlord(lent);
        }
    }
}
