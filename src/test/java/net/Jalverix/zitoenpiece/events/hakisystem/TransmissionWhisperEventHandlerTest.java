/*
 * A shared helper puts a target and then a speaker five blocks apart on z at the same x, awakens
 * the speaker, sets its Armament experience with the given command, masters Transmission at level
 * 3, activates it, waits, and says a line, returning everything shown. The two tests differ only
 * in that experience: 200 should give private lines to both ends, 0 should leave the line as
 * public chat. Each test uses its own x so that the pairs stay apart.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class TransmissionWhisperEventHandlerTest {

    private static String sayAfterTransmission(String name, String target, int x, String exp) {
        Game.join(target);
        // The ".5" puts each player at a block's centre, and the target stands 5 blocks further
        // along z.
        Game.run("move " + x + ".5 64 9405.5");
        Game.join(name);
        // Yaw 0 faces south, towards the target at the higher z.
        Game.run("move " + x + ".5 64 9400.5 0 0");
        Game.run("/haki awaken " + name + " busoshoku");
        Game.run(exp);
        Game.run("/haki master transmission 3");
        Game.run("ability zitoenpiece:haoshoku_haki_transmission");
        // The 45 ticks give the ability time to form its connection before the chat line.
        Game.run("tick 45");
        return Game.run("say secret words");
    }

    // EVT-32 (with mastered Transmission connected, a chat line goes only into the target's mind)
    @Test
    void aConnectedTransmissionWhispersTheLineToItsTargetAlone() {
        String shown = sayAfterTransmission("EvtWhisperer", "EvtWhisperTgt", 9400, "/hakiexp busoshoku 200");
        assertTrue(shown.contains("[EvtWhisperTgt] §5§oA voice echoes in your mind... §d§o\"secret words\""), shown);
        assertTrue(shown.contains("[EvtWhisperer] §5§oYou whisper to EvtWhisperTgt: §d§o\"secret words\""), shown);
        // A line reading "> secret words" would be the public chat form, which must not appear.
        assertFalse(shown.contains("> secret words"), shown);
    }

    // EVT-32 (without the Armament experience to pay for it no connection forms and the line is public)
    @Test
    void withoutTheExperienceToPayTheLineIsPublic() {
        String shown = sayAfterTransmission("EvtPoorWhisperer", "EvtPoorTgt", 9500, "/hakiexp busoshoku 0");
        assertFalse(shown.contains("A voice echoes in your mind"), shown);
        // The target receiving a line that starts with "<" is the ordinary public chat format.
        assertTrue(shown.contains("[EvtPoorTgt] <"), shown);
    }
}
