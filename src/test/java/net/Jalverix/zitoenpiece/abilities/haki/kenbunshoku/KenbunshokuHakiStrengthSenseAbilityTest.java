package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class KenbunshokuHakiStrengthSenseAbilityTest {

    // ABL-05
    @Test
    void scanReportsTheBeingNearbyAndThenCoolsDown() {
        Game.join("SenseTarget");
        Game.run("move 21003 64 0");
        Game.join("SenseScanner");
        Game.run("move 21000 64 0");
        String shown = Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        assertTrue(shown.contains("You sense a faint presence... §f[SenseTarget]§7 - 3m away"), shown);
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense").contains("failed"));
    }

    // ABL-08; the scan finding no one (ABL-05's refusal) before Emotion Sense widens the range
    @Test
    void advancedEmotionSenseWidensTheScan() {
        Game.join("EmotionFar");
        Game.run("move 21100 64 44");
        Game.join("EmotionSenser");
        Game.run("move 21100 64 0");
        String before = Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        assertTrue(before.contains("You sense no significant presences nearby..."), before);

        Game.run("/haki master emotion_sense 2");
        Game.run("tick 1210");
        String after = Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        assertTrue(after.contains("[EmotionFar]§7 - 44m away"), after);
    }

    // ABL-06
    @Test
    void passiveAnnouncesABeingOnceWhenItComesIntoRange() {
        Game.join("PassiveSenser");
        Game.run("move 21200 64 0");
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense_passive");
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense_passive");
        Game.join("PassiveComer");
        Game.run("move 21205 64 0");
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("[PassiveSenser] §fYou sense a faint presence... §f[PassiveComer]§7 - 5m away"), shown);
        shown = Game.run("tick 100");
        assertFalse(shown.contains("[PassiveComer]"), shown);
    }

    // ABL-07
    @Test
    void holderSensesANearbyHaoshokuUser() {
        Game.join("HaoSenser");
        Game.run("move 21300 64 0");
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        Game.join("HaoUser");
        Game.run("move 21310 64 0");
        Game.run("ability mineminenomi:haoshoku_haki");
        String shown = Game.run("tick 40");
        assertTrue(shown.contains("[HaoSenser] §5You sense an overwhelming will... §fHaoUser§5 is using Haoshoku Haki!§7 - 10m away"), shown);
        Game.run("ability mineminenomi:haoshoku_haki");
    }
}
