package net.Jalverix.zitoenpiece.events.yonko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class YonkoNameFormatTest {

    @Test
    void aYonkosNameCarriesThePrefixOnceTheirNameIsBuiltAgain() {
        Game.join("EvtEmperor");
        Game.run("/yonko add EvtEmperor");
        Game.run("leave EvtEmperor");
        Game.join("EvtEmperor");
        String shown = Game.run("/fame 10");
        assertTrue(shown.contains("fame for §4§l[Yonko] EvtEmperor"), shown);
    }
}
