package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

/** The tooltip lines the mod adds to a held item (the console's tooltip, as the client builds it). */
class ItemTooltipsTest {

    /** The player holds a katana that the command changes; the tooltip once the client has the synced stack. */
    private static String katanaTooltip(String player, String command) {
        Game.join(player);
        Game.run("move 7200 64 0");
        Game.run("give mineminenomi:katana");
        Game.run(command);
        Game.run("tick 40");
        return Game.run("tooltip");
    }

    @Test
    void anInfusedWeaponNamesItsFruit() {
        String shown = katanaTooltip("EvtTipInfused", "/blade dfweapon devilfruit hito_hito_no_mi");
        Game.run("/blade dfweapon remove"); // the infused fruit is in use in the world until taken out
        assertTrue(shown.contains("§5Infused: §d"), shown);
    }

    @Test
    void aCursedBladeSaysSo() {
        String shown = katanaTooltip("EvtTipCursed", "/blade cursedblade curse");
        assertTrue(shown.contains("§5§lCursed Blade"), shown);
    }

    @Test
    void aBlackBladeIsNamedInPurpleWithItsOwnLine() {
        String shown = katanaTooltip("EvtTipBlack", "/blade blackblade forge");
        assertTrue(shown.startsWith("§5item.mineminenomi.katana\n"), shown);
        assertTrue(shown.contains("§5§lBlack Blade"), shown);
    }

    @Test
    void aGradeableWeaponShowsItsGrade() {
        assertEquals("item.mineminenomi.katana\n§7Ungraded\n", katanaTooltip("EvtTipUngraded", "tick 1").replace("\r", ""));
        String shown = katanaTooltip("EvtTipGraded", "/blade grade supreme");
        assertTrue(shown.contains("§cSupreme Grade"), shown);
    }

    @Test
    void ancientPaperShowsTheAffinityItRevealed() {
        Game.join("EvtTipPaper");
        Game.run("give zitoenpiece:ancient_paper");
        Game.run("use");
        Game.run("tick 1");
        String shown = Game.run("tooltip");
        assertTrue(shown.contains("§7Affinity: ") && shown.contains("§7Weak: "), shown);
    }
}
