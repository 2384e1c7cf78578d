package net.Jalverix.zitoenpiece.events.yonko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.testing.Game;

class YonkoNameFormatTest {

    // EVT-65 (a Yonko's name carries the red [Yonko] prefix)
    @Test
    void aYonkosNameCarriesThePrefixOnceTheirNameIsBuiltAgain() {
        Game.join("EvtEmperor"); // the game loads its config first
        // Family names, when on, replace the whole display name (PlayerNameMixin).
        boolean familyNames = JalverixPieceConfig.COMMON.familyNamesEnabled.get();
        JalverixPieceConfig.COMMON.familyNamesEnabled.set(false);
        try {
            Game.run("/yonko add EvtEmperor");
            Game.run("leave EvtEmperor");
            Game.join("EvtEmperor");
            String shown = Game.run("/fame 10");
            assertTrue(shown.contains("fame for §4§l[Yonko] EvtEmperor"), shown);
        } finally {
            JalverixPieceConfig.COMMON.familyNamesEnabled.set(familyNames);
        }
    }
}
