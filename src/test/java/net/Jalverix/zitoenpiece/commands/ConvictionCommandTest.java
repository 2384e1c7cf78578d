/*
 * Tests /conviction, which works only for members of the revolutionary faction. A bare number adds
 * to the player's conviction, set replaces it, and a deduction larger than the current value is
 * cut to what is left and reported as clamped.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class ConvictionCommandTest {

    /** Enlists the player the way the recruiter's enlist packet does. */
    private static ServerPlayerEntity revolutionary(String name) {
        ServerPlayerEntity player = Game.join(name);
        EntityStatsCapability.get(player).setFaction(new ResourceLocation("mineminenomi", "revolutionary"));
        return player;
    }

    // CMD-09, DAT-59
    @Test
    void convictionCommandAddsAndSetsARevolutionarysConviction() {
        ServerPlayerEntity player = revolutionary("ConvictionRevo");
        IConvictionData data = ConvictionCapability.get(player);
        data.setConviction(0);

        String shown = Game.run("/conviction 40");
        assertTrue(shown.contains("+40 conviction for " + player.func_145748_c_().getString()), shown);
        assertEquals(40, data.getConviction());

        // set replaces rather than adds: 40 becomes 15, not 55.
        shown = Game.run("/conviction set 15");
        assertTrue(shown.contains("Set conviction to 15 for " + player.func_145748_c_().getString()), shown);
        assertEquals(15, data.getConviction());
    }

    // CMD-09 (refusal and clamp), DAT-59
    @Test
    void convictionRefusesOutsidersAndReportsAClampedDeduction() {
        ServerPlayerEntity outsider = Game.join("ConvOutsider");
        // A null faction makes the player an outsider, so the command is refused and names him.
        EntityStatsCapability.get(outsider).setFaction((ResourceLocation) null);
        String shown = Game.run("/conviction 10");
        assertTrue(shown.contains("ConvOutsider is not in the Revolutionary Army"), shown);

        ServerPlayerEntity player = revolutionary("ConvictionClamp");
        IConvictionData data = ConvictionCapability.get(player);
        data.setConviction(30);
        // From 30, −50 can only take 30, so the message shows −30 with (clamped from -50) and the
        // total ends at 0.
        shown = Game.run("/conviction -50");
        assertTrue(shown.contains("-30 conviction for " + player.func_145748_c_().getString()) && shown.contains("(clamped from -50)"), shown);
        assertEquals(0, data.getConviction());
    }
}
