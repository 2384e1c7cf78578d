/*
 * Makes a civilian a revolutionary through the contact's dialogue, then switches him to pirate and
 * checks that within a bounded wait he leaves the Revolutionary roster, is told so, and has his
 * betrayal count raised by one.
 */
package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.RevoScoutData;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class RevoDefectionHandlerTest {

    // EVT-98
    @Test
    void aRecruitWhoTurnsPirateIsCountedADefector() {
        ServerPlayerEntity player = Game.join("EvtTurncoat");
        Game.run("faction civilian");
        Game.run("move 19000 64 -15000");
        // The regex keeps only the digits after "with id"; the contact is then marked stationed
        // and the scout data given a notice of 30 for the player before he talks to it.
        String id = Game.run("spawn zitoenpiece:revo_contact 19002 64 -15000").replaceAll("(?s).*with id (\\d+).*", "$1");
        ((RevoContactEntity) player.func_71121_q().func_73045_a(Integer.parseInt(id))).setStationed(true);
        RevoScoutData.get(player.func_71121_q()).addNotice(player.func_110124_au(), 30);
        Game.run("interact " + id);
        Game.run("tick 1");
        Game.run("press Keep talking.");
        // Three questions are answered with the first option, then the North Army is chosen and
        // the offer accepted.
        for (int question = 0; question < 3; question++) Game.run("press 0");
        Game.run("press North Army");
        Game.run("press I'm in.");
        Game.run("kill " + id);
        RevoData revo = RevoData.get(player.func_71121_q());
        assertTrue(revo.isMember(player.func_110124_au()));
        // The count is read after joining, so the final check measures only what the defection
        // adds.
        int betrayals = ConvictionCapability.get(player).getBetrayalCount();

        Game.run("faction pirate");
        StringBuilder shown = new StringBuilder();
        // At most 11 waits of 20 ticks (220 ticks) gather output, stopping once membership ends so
        // the defection message lands in what was gathered.
        for (int i = 0; i < 11 && revo.isMember(player.func_110124_au()); i++) shown.append(Game.run("tick 20"));
        assertFalse(revo.isMember(player.func_110124_au()));
        assertTrue(shown.toString().contains("You walked away from the Revolutionary Army."), shown.toString());
        assertEquals(betrayals + 1, ConvictionCapability.get(player).getBetrayalCount());
    }
}
