/*
 * Runs Colosseum tournaments through the console and checks three things: who wins, that outsiders
 * cannot hurt a fighter, and that an entrant who was away is sent back to where he stood. Each
 * tournament begins with a stop and a fresh start, because the game and its server are shared by
 * every test in the JVM. Each test uses its own player names for the same reason.
 */
package net.Jalverix.zitoenpiece.worldevent.colosseum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ColosseumWorldEventTest {

    /** Both players pay and register; registration closes and their match is counted down. */
    private static void matchOf(String a, String b) {
        Game.run("/worldevent stop");
        Game.run("/worldevent start colosseum_tournament");
        for (String name : new String[] {a, b}) {
            Game.join(name);
            Game.run("belly 10000");
            Game.run("/colosseum join");
        }
        // 6000 ticks close registration, and the next 170 carry the countdown through to the match
        // start, whose output must contain FIGHT!.
        Game.run("tick 6000");
        assertTrue(Game.run("tick 170").contains("FIGHT!"));
    }

    // SYS-06, SYS-07 (a match won by elimination makes the champion; outsiders can't hurt a fighter)
    @Test
    void theLastFighterStandingWinsAndOutsidersCannotInterfere() {
        ServerPlayerEntity first = Game.join("SysColFirst");
        ServerPlayerEntity second = Game.join("SysColSecond");
        Game.join("SysColOutsider");
        matchOf("SysColFirst", "SysColSecond");

        // Joining again makes the outsider the console's current player, so the attack below is
        // his.
        Game.join("SysColOutsider");
        Game.run("attack " + first.func_145782_y());
        // Current health still equal to max health shows the outsider's hit did no damage.
        assertEquals(first.func_110138_aP(), first.func_110143_aJ());

        String shown = Game.run("kill " + second.func_145782_y());
        assertTrue(shown.contains("[SysColSecond] §cYou have been eliminated!"), shown);
        // The kill leaves the eliminated fighter alive, so he is out of the match without dying.
        assertTrue(second.func_70089_S());
        shown = Game.run("tick 300");
        assertTrue(shown.contains("SysColFirst§f has won the tournament!"), shown);
        assertTrue(shown.contains("[SysColFirst] §aYou received: §6item.mineminenomi.golden_box"), shown);
    }

    // SYS-08 (a fighter who logged out mid-match is returned from the Colosseum when he logs in)
    @Test
    void aFighterWhoLeftMidMatchIsReturnedOnLogin() {
        Game.join("SysColStayer");
        ServerPlayerEntity leaver = Game.join("SysColLeaver");
        // The leaver is at x 300 before the match, and that is the spot his return on login is
        // checked against.
        Game.run("move 300 64 -300");
        matchOf("SysColStayer", "SysColLeaver");
        Game.run("leave SysColLeaver");
        assertTrue(Game.run("tick 300").contains("SysColStayer§f has won the tournament!"));
        Game.run("tick 100");

        String shown = Game.run("join SysColLeaver");
        assertTrue(shown.contains("[SysColLeaver] §7You have been returned from the Colosseum."), shown);
        ServerPlayerEntity back = Game.console().getPlayer();
        // The returned player must be within one block of x 300, where he stood before the match.
        assertEquals(300.0, back.func_226277_ct_(), 1.0);
    }

    // SYS-08 (an entrant away when the arena filled, who looked in and left again, is returned on login)
    @Test
    void anEntrantWhoCameToTheArenaLateIsReturnedOnLogin() {
        Game.run("/worldevent stop");
        Game.run("/worldevent start colosseum_tournament");
        for (String name : new String[] {"SysColPresent", "SysColLate"}) {
            Game.join(name);
            Game.run("belly 10000");
            Game.run("/colosseum join");
        }
        // The current player here is SysColLate, the last one joined in the loop, so only he is
        // moved before logging out.
        Game.run("move 400 64 -400");
        Game.run("leave SysColLate");
        Game.run("tick 6000");
        Game.run("join SysColLate");
        Game.run("leave SysColLate");
        assertTrue(Game.run("tick 200").contains("SysColPresent§f has won the tournament!"));

        String shown = Game.run("join SysColLate");
        assertTrue(shown.contains("[SysColLate] §7You have been returned from the Colosseum."), shown);
        assertEquals(400.0, Game.console().getPlayer().func_226277_ct_(), 1.0);
    }
}
