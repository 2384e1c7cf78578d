package net.Jalverix.zitoenpiece.client.screen.denden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class MorgansContactScreenTest {

    /** With Belly an operator gave, Premium is bought from Morgans and the News Archive opens to its holder. */
    // SYS-47 (calling Morgans: subscribe, premium)
    // CLI-20 (subscribe to Morgans and buy Premium), CLI-18 (an NPC contact opens)
    @Test
    void premiumBoughtWithBellyOpensTheNewsArchive() {
        ServerPlayerEntity reader = Game.join("PremiumReader");
        assertTrue(Game.run("belly 1000000").contains("PremiumReader's Belly is now 1000000"));
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        Game.run("tick 1");
        Game.run("clickat 150 85"); // Morgans, the first contact
        Game.run("tick 110");
        Game.run("clickat 150 105"); // Subscribe
        assertTrue(Game.run("clickat 150 130").contains("You now hold a Premium subscription.")); // Buy Premium
        Game.run("close");
        assertEquals(900_000L, EntityStatsCapability.get(reader).getBelly());

        Game.run("place zitoenpiece:news_archive 2310 5 0");
        assertFalse(Game.run("click 2310 5 0").contains("The archives are reserved for Premium subscribers."));
    }
}
