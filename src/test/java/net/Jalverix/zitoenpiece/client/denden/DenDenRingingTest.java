package net.Jalverix.zitoenpiece.client.denden;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The Personal Den Den Mushi's "ringing" model property, driven by the call state the server sends. */
class DenDenRingingTest {

    /** The caller at x rings the callee beside them, numbers exchanged first; the callee's client is at the keyboard. */
    private static void ring(String caller, String callee, int x) {
        ServerPlayerEntity called = Game.join(callee);
        Game.run("move " + (x + 3) + ".5 64 -24000.5");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.join(caller);
        Game.run("move " + x + ".5 64 -24000.5");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("sneak on");
        Game.run("interact " + called.func_145782_y());
        Game.run("sneak off");
        Game.join(callee);
        Game.run("clickat 130 104");
        Game.join(caller);
        Game.run("use");
        Game.run("tick 1");
        assertTrue(Game.run("clickat 151 150").contains("[" + callee + "] §fRinging " + caller + "..."));
        Game.join(callee);
    }

    /** The ringing property of the held snail in the callee's frames over the next twelve ticks. */
    private static String ringingSeen() {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            Game.run("tick 1");
            String frame = Game.run("frame");
            seen.append(frame.substring(frame.indexOf("(ringing ") + 9, frame.indexOf("(ringing ") + 12)).append(' ');
        }
        return seen.toString();
    }

    // CLI-22 (den den mushi ringing animation: the snail's mouth opens and shuts while a call rings)
    @Test
    void theCalledSnailOpensAndShutsItsMouthWhileItRings() {
        ring("CliRingCaller", "CliRingCallee", -24000);
        String seen = ringingSeen();
        assertTrue(seen.contains("1.0") && seen.contains("0.0"), seen);
        Game.run("use");
        Game.run("use");
    }

    // CLI-22 (an answered call no longer rings)
    @Test
    void anAnsweredCallStopsTheRinging() {
        ring("CliAnswerCaller", "CliAnswerCallee", -24100);
        assertTrue(Game.run("use").contains("[CliAnswerCallee] §aConnected."));
        String seen = ringingSeen();
        assertFalse(seen.contains("1.0"), seen);
        Game.run("use");
    }
}
