package net.Jalverix.zitoenpiece.events.yonko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class YonkoChatHandlerTest {

    // EVT-65 (a Yonko's chat line carries the red [Yonko] prefix)
    @Test
    void everyoneReadsAYonkosChatLineWithThePrefix() {
        ServerPlayerEntity yonko = Game.join("EvtChatEmperor");
        YonkoData data = YonkoData.get(yonko.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = data.canAddYonko() ? null : data.getYonkoList().get(0);
        if (lent != null) data.removeYonko(lent);
        try {
            Game.run("/yonko add EvtChatEmperor");
            Game.run("join EvtChatListener 0");
            Game.join("EvtChatEmperor");
            String shown = Game.run("say an emperor speaks");
            assertTrue(shown.contains("[EvtChatListener] §4§l[Yonko] ") && shown.contains("§f: an emperor speaks"), shown);
        } finally {
            data.removeYonko(yonko.func_110124_au());
            if (lent != null) data.addYonko(lent);
        }
    }
}
