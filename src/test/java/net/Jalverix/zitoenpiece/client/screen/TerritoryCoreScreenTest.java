package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class TerritoryCoreScreenTest {

    /** A revolutionary commander places a territory flag on the ground at (x, 63, x), which opens the naming screen. */
    private static void aCommanderPlacesAFlag(String name, int x) {
        IEntityStats stats = EntityStatsCapability.get(Game.join(name));
        stats.setFaction(ModValues.REVOLUTIONARY);
        stats.setLoyalty(80);
        Game.run("move " + (x + 0.5) + " 64 " + (x - 3) + " 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click " + x + " 63 " + x);
        Game.run("tick 1");
    }

    // CLI-06 (name a territory)
    // WLD-25 (the territory flag claims land), WLD-40 (the core opens its screen to the owner)
    // CLI-06 (name a territory); DAT-142, DAT-143
    @Test
    void aRevolutionaryCommanderNamesTheClaimAndManagesItAtTheCore() {
        aCommanderPlacesAFlag("TerritoryCommander", 600);
        assertInstanceOf(TerritoryNameScreen.class, ClientControls.screen());
        Game.run("type 2 Fort Tester");
        String shown = Game.run("press 0");
        assertTrue(shown.contains("Territory 'Fort Tester' claimed by you!"), shown);

        Game.run("give minecraft:air");
        Game.run("click 600 64 600");
        Game.run("tick 1");
        assertInstanceOf(TerritoryCoreScreen.class, ClientControls.screen());
        Game.run("close");
    }

    // CLI-06 (name a territory: the field takes the keys as the screen opens)
    @Test
    void theNameTypedRightAwayReachesTheField() {
        aCommanderPlacesAFlag("TerritoryTypist", 2600);
        ClientControls.type("Fort Swift");
        String shown = Game.run("key 257");
        assertTrue(shown.contains("Territory 'Fort Swift' claimed by you!"), shown);
    }

    // CLI-06 (name a territory: only commanders claim)
    // WLD-25 (a claim refused below Commander)
    // CLI-06 (name a territory: only commanders claim); DAT-142 (refusals)
    @Test
    void onlyCommandersMayClaim() {
        ServerPlayerEntity player = Game.join("TerritoryMember");
        EntityStatsCapability.get(player).setFaction(ModValues.REVOLUTIONARY);
        Game.run("move -600.5 64 -597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        String shown = Game.run("click -600 63 -600");
        assertTrue(shown.contains("Revolutionaries must be a Commander or the Supreme Commander to claim territory."), shown);
        Game.run("tick 1");
        assertNull(ClientControls.screen());
    }

    // CLI-05 (manage a claimed territory core: the treasury)
    @Test
    void theCommanderDepositsOnlyTheBellyHeHolds() {
        ServerPlayerEntity player = Game.join("TreasuryCommander");
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setFaction(ModValues.REVOLUTIONARY);
        stats.setLoyalty(80);
        Game.run("move -1650.5 64 1653 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click -1650 63 1656");
        Game.run("tick 1");
        Game.run("type 2 Treasury Point");
        Game.run("press 0");
        Game.run("give minecraft:air");
        Game.run("click -1650 64 1656");
        Game.run("tick 1");
        Game.run("press Funds");
        assertTrue(Game.run("press +1.0K").contains("You do not have that much Belly."));
        Game.run("belly 5000");
        Game.run("press +1.0K");
        Game.run("tick 1");
        Game.run("close");
        assertEquals(4000, stats.getBelly());
    }
}
