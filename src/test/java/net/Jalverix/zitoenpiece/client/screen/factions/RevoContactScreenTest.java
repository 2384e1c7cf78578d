package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoScoutData;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class RevoContactScreenTest {

    /** A contact stationed in a tavern, as the scouting sites place it. */
    private static String spawnStationedContact(ServerPlayerEntity player) {
        String shown = Game.run("spawn zitoenpiece:revo_contact");
        String id = shown.substring(shown.lastIndexOf(' ') + 1).trim();
        ((RevoContactEntity) player.func_71121_q().func_73045_a(Integer.parseInt(id))).setStationed(true);
        return id;
    }

    // CLI-39 (join the Revolutionary Army)
    @Test
    void aNoticedCivilianAnswersTheStrangerAndJoinsTheRevolution() {
        ServerPlayerEntity player = Game.join("RevoContactTester");
        EntityStatsCapability.get(player).setFaction(ModValues.CIVILIAN);
        String id = spawnStationedContact(player);
        String shown = Game.run("interact " + id);
        assertTrue(shown.contains("The stranger keeps drinking..."), shown);

        RevoScoutData.get(player.func_71121_q()).addNotice(player.func_110124_au(), 30);
        Game.run("interact " + id);
        Game.run("tick 1");
        assertInstanceOf(RevoContactScreen.class, ClientControls.screen());
        Game.run("press Keep talking.");
        for (int question = 0; question < 3; question++) Game.run("press 0");
        Game.run("press North Army");
        shown = Game.run("press I'm in.");
        assertTrue(shown.contains("A bright future is ahead"), shown);
        assertTrue(EntityStatsCapability.get(player).isRevolutionary());
        Game.run("kill " + id);
    }

    // CLI-39 (join: not for those in a faction)
    @Test
    void theStrangerIgnoresThoseAlreadyInAFaction() {
        ServerPlayerEntity player = Game.join("RevoContactPirate");
        EntityStatsCapability.get(player).setFaction(ModValues.PIRATE);
        RevoScoutData.get(player.func_71121_q()).addNotice(player.func_110124_au(), 30);
        String id = spawnStationedContact(player);
        String shown = Game.run("interact " + id);
        assertTrue(shown.contains("Wrong table, buddy."), shown);
        Game.run("tick 1");
        assertFalse(ClientControls.screen() instanceof RevoContactScreen);
        Game.run("kill " + id);
    }
}
