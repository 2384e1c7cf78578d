/*
 * Turns an SOpenArchivePacket into a NewsArchiveScreen, passing the packet's edition numbers,
 * dates and headlines unchanged. The screen is then handed to func_147108_a on the client
 * instance.
 */
package net.Jalverix.zitoenpiece.client.network;

import net.Jalverix.zitoenpiece.client.screen.NewsArchiveScreen;
import net.Jalverix.zitoenpiece.network.morgans.SOpenArchivePacket;
import net.minecraft.client.Minecraft;

/**
 * Client-side handler for opening the news archive screen.
 */
public final class ArchiveScreenClientHandler {

    private ArchiveScreenClientHandler() {}

    public static void open(SOpenArchivePacket packet) {
        Minecraft.func_71410_x().func_147108_a(new NewsArchiveScreen(packet.getEditionNumbers(), packet.getDates(), packet.getHeadlines()));
    }
}
