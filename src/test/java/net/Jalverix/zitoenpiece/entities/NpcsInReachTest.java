package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The mod's fighters meet a pirate standing a block away: some strike at once, the rest once struck. */
class NpcsInReachTest {

    /** Whether the NPC of that type, spawned beside a pirate at (x, 64, -7700) and struck first or not, hurts him in 100 ticks. */
    private static boolean hurtsThePirate(String name, int x, String type, boolean struck) {
        ServerPlayerEntity pirate = Game.join(name);
        TraitCapability.get(pirate).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("faction pirate");
        Game.run("move " + x + ".5 64 -7699.5");
        String shown = Game.run("spawn zitoenpiece:" + type + " " + (x + 1) + ".5 64 -7699.5");
        Entity npc = pirate.field_70170_p.func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
        Game.run("tick 5"); // its kit and goals are set on its first tick
        float health = pirate.func_110143_aJ();
        if (struck) Game.run("attack " + npc.func_145782_y());
        Game.run("tick 100");
        npc.func_70106_y();
        return pirate.func_110143_aJ() < health;
    }

    // WLD-63 (a Cipher Pol agent turns on whoever strikes it)
    @Test
    void aCipherPolAgentStrikesBack() {
        assertTrue(hurtsThePirate("Tw2CipherPol", 47000, "cipher_pol_agent", true));
    }

    // WLD-74 (Crocodile fights whoever strikes him)
    @Test
    void crocodileStrikesBack() {
        assertTrue(hurtsThePirate("Tw2Crocodile", 47100, "crocodile", true));
    }

    // WLD-75 (Doflamingo fights whoever strikes him)
    @Test
    void doflamingoStrikesBack() {
        assertTrue(hurtsThePirate("Tw2Doflamingo", 47200, "doflamingo", true));
    }

    // WLD-76 (Enel fights whoever strikes him)
    @Test
    void enelStrikesBack() {
        assertTrue(hurtsThePirate("Tw2Enel", 47300, "enel", true));
    }

    // WLD-77 (Boa Hancock fights whoever strikes her)
    @Test
    void hancockStrikesBack() {
        assertTrue(hurtsThePirate("Tw2Hancock", 47400, "hancock", true));
    }

    // WLD-81 (Katakuri fights whoever strikes him)
    @Test
    void katakuriStrikesBack() {
        assertTrue(hurtsThePirate("Tw2Katakuri", 47500, "katakuri", true));
    }

    // WLD-83 (a Holy Knight fights whoever strikes him)
    @Test
    void aHolyKnightStrikesBack() {
        assertTrue(hurtsThePirate("Tw2HolyKnight", 47600, "hk_rosward_jlip", true));
    }

    // WLD-84 (God's Blade fights whoever strikes him)
    @Test
    void godsBladeStrikesBack() {
        assertTrue(hurtsThePirate("Tw2GodsBlade", 47700, "gods_blade", true));
    }

    // WLD-85 (a lesser boss fights whoever strikes him)
    @Test
    void aLesserBossStrikesBack() {
        assertTrue(hurtsThePirate("Tw2LesserBoss", 47800, "lesser_boss", true));
    }

    // WLD-78 (Kuma goes for a pirate in reach)
    @Test
    void kumaGoesForAPirate() {
        assertTrue(hurtsThePirate("Tw2Kuma", 47900, "kuma", false));
    }

    // WLD-79 (Law goes for a pirate in reach)
    @Test
    void lawGoesForAPirate() {
        assertTrue(hurtsThePirate("Tw2Law", 48000, "law", false));
    }

    // WLD-61 (Vice Warden Shiryu cuts down a pirate in reach)
    @Test
    void shiryuGoesForAPirate() {
        assertTrue(hurtsThePirate("Tw2Shiryu", 48100, "shiryu", false));
    }

    // WLD-62 (Warden Magellan goes for a pirate in reach)
    @Test
    void magellanGoesForAPirate() {
        assertTrue(hurtsThePirate("Tw2Magellan", 48200, "magellan", false));
    }
}
