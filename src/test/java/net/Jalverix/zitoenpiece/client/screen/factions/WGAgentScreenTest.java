package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.CRequestWGScreenPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class WGAgentScreenTest {

    private static ServerPlayerEntity marine(String name, double loyalty, JusticeType justice) {
        ServerPlayerEntity player = Game.join(name);
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setFaction(ModValues.MARINE);
        stats.setLoyalty(loyalty);
        ContributionCapability.get(player).setJusticeType(justice);
        return player;
    }

    private static String spawnAgent() {
        String shown = Game.run("spawn zitoenpiece:wg_agent");
        return shown.substring(shown.lastIndexOf(' ') + 1).trim();
    }

    // CLI-40 (deal with a World Government agent)
    @Test
    void aDarkJusticeCaptainTakesTheOathAndOpensTheWorldGovernmentScreen() {
        ServerPlayerEntity player = marine("WGAgentTester", 80, JusticeType.DARK);
        String id = spawnAgent();
        Game.run("interact " + id);
        Game.run("tick 1");
        assertInstanceOf(WGAgentScreen.class, ClientControls.screen());
        Game.run("press Intelligence Branch (Cipher Pol)");
        String shown = Game.run("press Take the oath.");
        assertTrue(shown.contains("Welcome to the shadows"), shown);
        assertTrue(DevotionCapability.get(player).isInWG());

        ModNetwork.sendToServer(new CRequestWGScreenPacket());
        Game.run("tick 1");
        assertInstanceOf(WGScreen.class, ClientControls.screen());
        Game.run("close");
        Game.run("kill " + id);
    }

    // CLI-40 (WG agent: turns away the unfit)
    @Test
    void theAgentTurnsAwayMarinesBelowCaptainOrWithoutDarkJustice() {
        marine("WGAgentLieutenant", 40, JusticeType.DARK);
        String id = spawnAgent();
        String shown = Game.run("interact " + id);
        assertTrue(shown.contains("Come back when you've earned your stripes, marine."), shown);
        marine("WGAgentMoral", 80, JusticeType.MORAL);
        shown = Game.run("interact " + id);
        assertTrue(shown.contains("Your convictions aren't aligned with our work."), shown);
        Game.run("tick 1");
        assertFalse(ClientControls.screen() instanceof WGAgentScreen);
        Game.run("kill " + id);
    }
}
