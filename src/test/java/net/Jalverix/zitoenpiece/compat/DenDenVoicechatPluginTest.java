package net.Jalverix.zitoenpiece.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.denden.contacts.DenDenContactsCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DenDenVoicechatPluginTest {

    // SYS-46 (a call to another player, its voice routed down the line)
    // ABL-126 (Den Den Mushi calls carry voice chat)
    @Test
    void voiceGoesDownTheDenDenLineToTheCalleeAndWhoStandsByThem() {
        Game.join("VoiceNear");
        Game.run("move 5001.5 64 5000.5");
        Game.join("VoiceFar");
        Game.run("move 5004.5 64 5000.5");
        ServerPlayerEntity callee = Game.join("VoiceCallee");
        Game.run("move 5000.5 64 5000.5");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        ServerPlayerEntity caller = Game.join("VoiceCaller");
        Game.run("move 5100.5 64 5000.5");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        // numbers are exchanged face to face, on a request screen that this one-client console can't show the callee
        DenDenContactsCapability.getNow(caller).addPlayerContact(callee.func_110124_au(), "VoiceCallee");
        DenDenContactsCapability.getNow(callee).addPlayerContact(caller.func_110124_au(), "VoiceCaller");
        assertEquals("(voice) routed to no one\n", Game.run("speak"));

        Game.run("use");
        Game.run("tick 1");
        Game.run("clickat 151 150");
        Game.join("VoiceCallee");
        Game.run("use");
        Game.join("VoiceCaller");
        assertEquals("[VoiceCallee] (voice) VoiceCaller\n[VoiceNear] (voice) VoiceCaller\n", Game.run("speak"));
    }
}
