/*
 * Checks that under proximity chat the private-message commands are refused with a notice,
 * whatever their case or alias, while other commands still run. It also checks that they work
 * again once the setting is off.
 */
package net.Jalverix.zitoenpiece.events.chat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.testing.Game;

class ChatCommandBlockerTest {

    // CMD-115, and its rule: other commands pass, operators get no bypass by default
    // EVT-64 (long-range chat commands blocked under proximity chat)
    @Test
    void withProximityChatOnSpeechCommandsAreRefusedAndOthersRun() {
        Game.join("BlockListener");
        Game.run("join BlockMuted 0");
        JalverixPieceConfig.COMMON.proximityChatEnabled.set(true);
        try {
            // Sending "/TELL" in capitals is still caught, and the notice goes to the muted
            // sender.
            assertTrue(Game.run("/TELL BlockListener hello").contains("[BlockMuted] §7Your voice does not carry that far."));
            Game.join("BlockOperator");
            assertTrue(Game.run("/w BlockListener hello").contains("Your voice does not carry that far."));
            // A command that is not speech runs as usual, with no notice.
            String shown = Game.run("/fame 5");
            assertTrue(shown.contains("+5 fame for") && !shown.contains("Your voice"), shown);
        } finally {
            JalverixPieceConfig.COMMON.proximityChatEnabled.set(false);
        }
        // With proximity chat off again, the same whisper goes through.
        assertFalse(Game.run("/w BlockListener hello").contains("Your voice does not carry that far."));
    }
}
