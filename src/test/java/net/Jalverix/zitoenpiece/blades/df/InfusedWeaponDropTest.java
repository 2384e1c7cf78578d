package net.Jalverix.zitoenpiece.blades.df;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

/** An infused weapon tossed on the ground (the console's drop) and its item entity destroyed. */
class InfusedWeaponDropTest {

    private static String dropInfusedKatana(String player, String fruit) {
        Game.join(player);
        Game.run("move 7100 64 0");
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit " + fruit).contains("Weapon infused with"));
        return Game.run("drop");
    }

    @Test
    void aTossedInfusedWeaponWarnsThatItWillDespawn() {
        String shown = dropInfusedKatana("EvtWeaponTosser", "ryu_ryu_no_mi_model_allosaurus");
        assertTrue(shown.contains("Your infused weapon will despawn in 40 minutes if not picked up!"), shown);
    }

    @Test
    void aDestroyedInfusedWeaponReleasesItsFruit() {
        String dropped = dropInfusedKatana("EvtWeaponBreaker", "tori_tori_no_mi_model_phoenix");
        String id = dropped.substring(dropped.lastIndexOf("entity id ") + 10, dropped.lastIndexOf(')'));
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("/blade dfweapon devilfruit tori_tori_no_mi_model_phoenix").contains("This fruit is already in use in the world."));

        Game.run("kill " + id);
        Game.run("tick 1");
        assertTrue(Game.run("/blade dfweapon devilfruit tori_tori_no_mi_model_phoenix").contains("Weapon infused with"));
    }
}
