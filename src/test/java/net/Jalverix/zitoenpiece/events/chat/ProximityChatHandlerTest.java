/*
 * Checks proximity chat ranges by placing two listeners 10 and 30 blocks from a speaker. The
 * speaker then sends one normal line, one whispered line and one shouted line, and the test counts
 * which player received each line.
 */
package net.Jalverix.zitoenpiece.events.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ProximityChatHandlerTest {

    /**
     * Counts every message the player received whose text contains the given words, so a line
     * delivered twice counts as 2.
     */
    private static long heard(ServerPlayerEntity player, String text) {
        return player.getSentMessages().stream().filter(m -> m.getText().getString().contains(text)).count();
    }

    // EVT-63 (proximity chat with shout and whisper)
    @Test
    void chatReachesOnlyPlayersWithinTheRadiusOfItsVolume() {
        ServerPlayerEntity speaker = Game.join("ProxSpeaker");
        ServerPlayerEntity near = Game.join("ProxNear");
        ServerPlayerEntity far = Game.join("ProxFar");
        // The near player stands 10 blocks away and the far one 30, both along the x axis. The
        // near player is inside the 20-block normal range, and the far one is outside it but
        // inside the 40-block shout range.
        near.func_70107_b(speaker.func_226277_ct_() + 10, speaker.func_226278_cu_(), speaker.func_226281_cx_());
        far.func_70107_b(speaker.func_226277_ct_() + 30, speaker.func_226278_cu_(), speaker.func_226281_cx_());
        JalverixPieceConfig.COMMON.proximityChatEnabled.set(true);
        try {
            // Joining again makes the speaker the one who runs the commands, because the later
            // joins changed who that is.
            Game.join("ProxSpeaker");
            Game.run("say talking normally");
            // A leading "#" marks a whisper and a leading "!" a shout.
            Game.run("say #a quiet whisper");
            Game.run("say !a loud shout");
        } finally {
            // The setting is shared, so it is reset even when a command fails.
            JalverixPieceConfig.COMMON.proximityChatEnabled.set(false);
        }
        assertEquals(1, heard(speaker, "a quiet whisper"), "the sender always reads their own line");
        assertEquals(1, heard(near, "talking normally"));
        assertEquals(0, heard(near, "a quiet whisper"), "a whisper carries 5 blocks");
        assertEquals(0, heard(far, "talking normally"), "normal chat carries 20 blocks");
        assertEquals(1, heard(far, "a loud shout"), "a shout carries 40 blocks");
        assertEquals(0, heard(far, "!a loud shout"), "the prefix is stripped");
    }
}
