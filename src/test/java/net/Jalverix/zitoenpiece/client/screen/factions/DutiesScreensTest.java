package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;

/** The duties screens reached from the faction screens of the stats screen. */
class DutiesScreensTest {

    /** The named player of the faction opens the duties screen from the faction's plank on the stats screen. */
    private static ServerPlayerEntity openDuties(String name, String faction, String plank) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("faction " + faction);
        Game.run("stats");
        Game.run("press " + plank);
        Game.run("press Duties");
        return player;
    }

    // CLI-33 (run Navy duties)
    @Test
    void aMarineReportsForDutyFromTheNavyScreen() {
        ServerPlayerEntity player = openDuties("DutyMarine", "marine", "Navy");
        assertInstanceOf(NavyDutiesScreen.class, ClientControls.screen());
        Game.run("press Report for Duty");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(ContributionCapability.get(player).isOnDuty());
        assertTrue(shown.contains("\"Go Off Duty\""), shown);
    }

    // CLI-38 (run Revolutionary duties)
    @Test
    void aRevolutionaryGoesActiveFromTheCausesScreen() {
        ServerPlayerEntity player = openDuties("DutyRevo", "revolutionary", "The Cause");
        assertInstanceOf(RevoDutiesScreen.class, ClientControls.screen());
        String shown = Game.run("press Go Active") + Game.run("tick 1");
        Game.run("close");
        assertTrue(shown.contains("You are active."), shown);
        assertTrue(ConvictionCapability.get(player).isOnDuty());
    }
}
