/*
 * Sends each faction's screen request packet from the client and checks which screen the server's
 * answer opens, through ClientControls and the text dump that the "screen" command returns. joinAs
 * sets a faction on the base mod's stats capability and syncs it, so it must run before any
 * request that depends on that faction. request then sends a packet and waits one tick for the
 * reply. The World Government request is expected to open nothing for a player outside it.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.client.screen.BiographyScreen;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.biography.CRequestBiographyPacket;
import net.Jalverix.zitoenpiece.network.navy.CRequestNavyScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.CRequestRevoScreenPacket;
import net.Jalverix.zitoenpiece.network.wg.CRequestWGScreenPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The stats screen's faction buttons send these requests; the server answers with the screen. */
class FactionScreensTest {

    /** The player takes a faction in the base mod, which syncs the stats to the client. */
    private static ServerPlayerEntity joinAs(String name, ResourceLocation faction) {
        ServerPlayerEntity player = Game.join(name);
        EntityStatsCapability.get(player).setFaction(faction);
        // The sync packet carries the changed stats to the client, and the tick after it lets the
        // packet arrive.
        WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), EntityStatsCapability.get(player)), player);
        Game.run("tick 1");
        return player;
    }

    private static String request(Object packet) {
        ModNetwork.sendToServer(packet);
        // One tick lets the server answer and the client open the screen before it is dumped.
        Game.run("tick 1");
        return Game.run("screen");
    }

    // CLI-31 (biography), CLI-37 (Revolutionary Army screen), CLI-41 (World Government screen: members only)
    @Test
    void eachFactionButtonOpensItsScreenAndTheWorldGovernmentOnlyForMembers() {
        joinAs("FactionNavyTester", ModValues.MARINE);
        String shown = request(new CRequestNavyScreenPacket());
        assertInstanceOf(NavyScreen.class, ClientControls.screen());
        assertTrue(shown.contains("\"Leave Navy\"") && shown.contains("\"Duties\""), shown);

        request(new CRequestBiographyPacket());
        assertInstanceOf(BiographyScreen.class, ClientControls.screen());

        joinAs("FactionRevoTester", ModValues.REVOLUTIONARY);
        shown = request(new CRequestRevoScreenPacket());
        assertInstanceOf(RevoScreen.class, ClientControls.screen());
        // The Revolutionary screen is expected to hold exactly three widgets, and the dump serves
        // as the failure message.
        assertEquals(3, ClientControls.widgets().size(), shown);

        // Outside the World Government the request gets no answer.
        Game.run("close");
        // The screen was closed just before, so a null screen here means no answer arrived rather
        // than that a leftover screen is still open.
        request(new CRequestWGScreenPacket());
        assertNull(ClientControls.screen());
    }
}
