/*
 * Checks the tooltip of a held katana. After a supreme grade, the line under the name reads
 * Supreme Grade with its § colour code; without a grade, it reads Ungraded with a different code.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class GradeTooltipHandlerTest {

    // ABL-121 (an appraised weapon shows its grade under its name)
    @Test
    void anAppraisedKatanaShowsItsGrade() {
        Game.join("GradeReader");
        Game.run("move 44200 64 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade grade supreme");
        String shown = Game.run("tooltip");
        // startsWith pins the grade to the line right after the name key, and later lines are not
        // checked.
        assertTrue(shown.startsWith("item.mineminenomi.katana\n§cSupreme Grade\n"), shown);
    }

    // ABL-121 (a weapon not appraised reads Ungraded)
    @Test
    void aKatanaNotAppraisedReadsUngraded() {
        Game.join("UngradedReader");
        Game.run("move 44210 64 0");
        Game.run("give mineminenomi:katana");
        String shown = Game.run("tooltip");
        assertTrue(shown.startsWith("item.mineminenomi.katana\n§7Ungraded\n"), shown);
    }
}
