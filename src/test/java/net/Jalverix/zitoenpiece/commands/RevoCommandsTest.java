/*
 * Tests the /revo commands for the Revolutionary Army's regional seats: army placement, rank
 * seats, vacating, strikes and pardons. Players become revolutionaries through the helper, which
 * sets the base mod faction directly. The admin then issues each command, and the test checks the
 * reply, the stored conviction and the seats in the world's RevoData. Seats are shared world data,
 * so any test that fills one vacates or loses it before it ends.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class RevoCommandsTest {

    /** The player joins the Revolutionary Army (the base mod's faction choice). */
    private static ServerPlayerEntity revolutionary(String name) {
        ServerPlayerEntity player = Game.join(name);
        EntityStatsCapability.get(player).setFaction(ModValues.REVOLUTIONARY);
        return player;
    }

    // CMD-79, CMD-80, CMD-81, CMD-83 (partly), DAT-59
    @Test
    void aRegionalSeatGoesToOneRevolutionaryOnlyUntilVacated() {
        ServerPlayerEntity first = revolutionary("RevoFirst");
        ServerPlayerEntity second = revolutionary("RevoSecond");
        Game.join("RevoAdmin");
        Game.run("/revo army west RevoFirst");
        // Both players end up in the West Army, so they compete for its single Commander seat
        // below.
        assertTrue(Game.run("/revo army west RevoSecond").contains("Moved " + second.func_145748_c_().getString() + " to the §6West Army"));

        String shown = Game.run("/revo rank commander RevoFirst");
        assertTrue(shown.contains("Set " + first.func_145748_c_().getString() + "'s rank to §6Commander"), shown);
        // Taking the seat sets conviction to exactly what Commander requires.
        assertEquals(RevoRank.COMMANDER.getConvictionRequired(), ConvictionCapability.get(first).getConviction());
        shown = Game.run("/revo rank commander RevoSecond");
        // With the seat held, the second player is refused, and RevoData still names the first.
        assertTrue(shown.contains("No open Commander seat in the West Army"), shown);
        assertEquals(first.func_110124_au(), RevoData.get(first.func_71121_q()).getCommander(RevoRegion.WEST));
        // The chain lists the West Army with a Commander line.
        assertTrue(Game.run("/revo chain").contains("§eWest Army\n§f  Commander: §6"));

        assertTrue(Game.run("/revo vacate RevoFirst").contains("Vacated " + first.func_145748_c_().getString() + "'s post."));
        // Vacating twice: the second call finds no post.
        assertTrue(Game.run("/revo vacate RevoFirst").contains(first.func_145748_c_().getString() + " holds no post."));
        assertTrue(Game.run("/revo rank commander RevoSecond").contains("Set " + second.func_145748_c_().getString() + "'s rank to §6Commander"));
        // Once vacated, the seat goes to the second player.
        assertEquals(second.func_110124_au(), RevoData.get(second.func_71121_q()).getCommander(RevoRegion.WEST));
        Game.run("/revo vacate RevoSecond"); // the seat is free again for other tests
    }

    // CMD-82, DAT-59
    @Test
    void onlySeatHoldersTakeStrikesAndTheThirdCostsTheSeat() {
        ServerPlayerEntity outsider = Game.join("RevoOutsider");
        EntityStatsCapability.get(outsider).setFaction(ModValues.PIRATE);
        ServerPlayerEntity struck = revolutionary("RevoStruck");
        Game.join("RevoAdmin");
        // Strikes are refused for a player outside the faction, and army names are checked against
        // the known regions.
        assertTrue(Game.run("/revo strike RevoOutsider").contains("RevoOutsider is not in the Revolutionary Army!"));
        assertTrue(Game.run("/revo army atlantis RevoStruck").contains("Unknown army: atlantis"));

        // no post, no strike
        assertTrue(Game.run("/revo strike RevoStruck").contains("RevoStruck now has 0/3 strikes."));
        Game.run("/revo army south RevoStruck");
        assertTrue(Game.run("/revo rank officer RevoStruck").contains("Set " + struck.func_145748_c_().getString() + "'s rank to §6Officer"));
        // Once the player holds a seat, the same command counts a strike.
        assertTrue(Game.run("/revo strike RevoStruck").contains(struck.func_145748_c_().getString() + " now has 1/3 strikes."));
        // The pardon takes the count from 1 back to 0.
        assertTrue(Game.run("/revo pardon RevoStruck").contains("Lifted a strike from " + struck.func_145748_c_().getString()));
        Game.run("/revo strike RevoStruck");
        Game.run("/revo strike RevoStruck");
        // Three more strikes run the count 1, 2, 3; the third sends the farewell message and
        // removes the seat, so this test needs no vacate.
        String shown = Game.run("/revo strike RevoStruck");
        assertTrue(shown.contains("Three failures. The army cannot carry you."), shown);
        // getHeldSeatRank answers null once the player holds no seat.
        assertEquals(null, RevoData.get(struck.func_71121_q()).getHeldSeatRank(struck.func_110124_au()));
    }
}
