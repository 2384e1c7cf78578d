/*
 * Checks Strength Sense scans and its passive through chat output, placing traitless players at
 * set distances so the reported metres can be matched exactly. Distances follow from the
 * coordinates; for example, 21003 - 21000 = 3 gives "3m away".
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;

class KenbunshokuHakiStrengthSenseAbilityTest {

    /** The named player, with no trait to change their Haki, joins (or becomes current) there. */
    private static void standAt(String name, int x, int z) {
        TraitCapability.get(Game.join(name)).setTrait(Trait.TRAITLESS); // the login roll is random
        // move acts on the player just joined or re-selected by Game.join.
        Game.run("move " + x + " 64 " + z);
    }

    // ABL-05
    @Test
    void scanReportsTheBeingNearbyAndThenCoolsDown() {
        standAt("SenseTarget", 21003, 0);
        standAt("SenseScanner", 21000, 0);
        String shown = Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        // The expected text includes § formatting codes, which must match literally.
        assertTrue(shown.contains("You sense a faint presence... §f[SenseTarget]§7 - 3m away"), shown);
        // A second scan straight after the first is expected to fail, with the ability on
        // cooldown.
        assertTrue(Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense").contains("failed"));
    }

    // ABL-08; the scan finding no one (ABL-05's refusal) before Emotion Sense widens the range
    @Test
    void advancedEmotionSenseWidensTheScan() {
        // The far player is 44 blocks away along z, out of reach of the default scan, as the first
        // assert shows.
        standAt("EmotionFar", 21100, 44);
        standAt("EmotionSenser", 21100, 0);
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
        standAt("PassiveSenser", 21200, 0);
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense_passive");
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense_passive");
        standAt("PassiveComer", 21205, 0);
        // The comer is 5 blocks away; the tick output holds the chat sent during those ticks, with
        // the message prefixed by [PassiveSenser].
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("[PassiveSenser] §fYou sense a faint presence... §f[PassiveComer]§7 - 5m away"), shown);
        // A further 100 ticks with the comer still in range must not announce it again.
        shown = Game.run("tick 100");
        assertFalse(shown.contains("[PassiveComer]"), shown);
    }

    // ABL-07
    @Test
    void holderSensesANearbyHaoshokuUser() {
        standAt("HaoSenser", 21300, 0);
        Game.run("ability zitoenpiece:kenbunshoku_haki_strength_sense");
        standAt("HaoUser", 21310, 0);
        Game.run("ability mineminenomi:haoshoku_haki");
        // HaoUser is 10 blocks from the senser, and the warning must arrive within 40 ticks of
        // Haoshoku starting.
        String shown = Game.run("tick 40");
        assertTrue(shown.contains("[HaoSenser] §5You sense an overwhelming will... §fHaoUser§5 is using Haoshoku Haki!§7 - 10m away"), shown);
        Game.run("ability mineminenomi:haoshoku_haki");
    }
}
