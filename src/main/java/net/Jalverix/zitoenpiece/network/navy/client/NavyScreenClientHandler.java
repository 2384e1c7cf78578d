/*
 * Client-side bridge that passes the member list from an SOpenNavyScreenPacket straight to
 * NavyScreen.open.
 */
package net.Jalverix.zitoenpiece.network.navy.client;

import net.Jalverix.zitoenpiece.client.screen.factions.NavyScreen;
import net.Jalverix.zitoenpiece.network.navy.SOpenNavyScreenPacket;

public final class NavyScreenClientHandler {

    private NavyScreenClientHandler() {}

    public static void handle(SOpenNavyScreenPacket pkt) {
        NavyScreen.open(pkt.getMembers());
    }
}
