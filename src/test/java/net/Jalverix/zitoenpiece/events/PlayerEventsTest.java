/*
 * Covers three player events. A newcomer's age capability starts at seventeen and is stamped with
 * a birth time. A player who dies and respawns stands at the world spawn, and the age he had
 * reaches his client. Killing a Yonko crew's division commander earns the killer Emperor Points.
 * The last test changes shared Yonko seats and restores them in a finally block.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.age.IAgeData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;

class PlayerEventsTest {

    // EVT-77
    @Test
    void aNewcomerStartsAtSeventeen() {
        ServerPlayerEntity player = Game.join("EvtNewborn");
        IAgeData age = player.getCapability(AgeCapability.CAPABILITY).orElse(null);
        assertEquals(17, age.getStartingAge());
        // A positive timestamp shows that the birth time was recorded on join.
        assertTrue(age.getBirthTimestamp() > 0);
    }

    // a respawned player stands on the ground at the world's spawn; his age reaches his new client
    @Test
    void aRespawnedPlayerStandsAtTheWorldSpawnWithHisAge() {
        ServerPlayerEntity player = Game.join("EvtRespawnAged");
        // Standing away from the spawn makes the respawn position a real change.
        Game.run("move 7300 64 -7300");
        // The age is changed just before death, so the 40 seen later must have survived the
        // respawn.
        player.getCapability(AgeCapability.CAPABILITY).orElse(null).setStartingAge(40);
        Game.run("kill " + player.func_145782_y());
        Game.run("respawn");
        // The 100 ticks let the respawned player's data reach the client.
        Game.run("tick 100");
        String shown = Game.run("look " + player.func_145782_y());
        Game.run("move 7300 64 -7300"); // off the spawn, out of the other tests' way
        // Expects full health, standing on the ground at the world spawn, which is the block
        // centre 0.50 64.00 0.50.
        assertTrue(shown.contains("alive health 20.0\nat 0.50 64.00 0.50"), shown);
        // Reads the capability from the client's own player, so this checks the synced copy and
        // not the server's.
        assertEquals(40, Minecraft.func_71410_x().field_71439_g.getCapability(AgeCapability.CAPABILITY).orElse(null).getStartingAge());
    }

    // EVT-76
    @Test
    void killingACommanderOfAYonkosCrewEarnsEmperorPoints() {
        ServerPlayerEntity captain = Game.join("EvtEmperorCap");
        CrewLifecycleTest.found("Beast Pirates");
        ServerPlayerEntity commander = Game.join("EvtEmperorMate");
        TraitCapability.get(commander).setTrait(Trait.TRAITLESS); // the login roll is random
        CrewLifecycleTest.recruit("EvtEmperorCap", "EvtEmperorMate");
        // Rejoining makes the captain the current player, so the screen steps below are his. They
        // end with the 2nd Division Commander button, which gives the commander his rank.
        Game.join("EvtEmperorCap");
        Game.run("faction pirate");
        Game.run("stats");
        Game.run("press Crew");
        Game.run("clickat 120 48 1");
        Game.run("press 2nd Division Commander");
        YonkoData yonko = YonkoData.get(captain.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = yonko.canAddYonko() ? null : yonko.getYonkoList().get(0);
        if (lent != null) yonko.removeYonko(lent);
        try {
            // Making the captain a Yonko is what makes his crew's commander count.
            Game.run("/yonko add EvtEmperorCap");
            ServerPlayerEntity hunter = Game.join("EvtCommanderSlayer");
            TraitCapability.get(hunter).setTrait(Trait.TRAITLESS); // the login roll is random
            hunter.func_110148_a(Attributes.field_233823_f_).func_111128_a(100.0D);
            // Placing the commander one block along x from the hunter puts him in reach of the
            // attack command.
            commander.func_70634_a(hunter.func_226277_ct_() + 1, hunter.func_226278_cu_(), hunter.func_226281_cx_());
            Game.run("attack " + commander.func_145782_y()); // the first blow knocks down, the next kills
            // The pause between the knockdown and the finishing blow matches the 20 ticks used in
            // KnockdownHandlerTest.
            Game.run("tick 20");
            String shown = Game.run("attack " + commander.func_145782_y());
            assertTrue(shown.contains("[EvtCommanderSlayer] §4You defeated a Yonko Commander! §7(+10 Emperor Points)"), shown);
        } finally {
            // This runs even when the assertion fails, so the captain loses the seat and the lent
            // seat returns for the other tests.
            yonko.removeYonko(captain.func_110124_au());
            if (lent != null) yonko.addYonko(lent);
        }
    }
}
