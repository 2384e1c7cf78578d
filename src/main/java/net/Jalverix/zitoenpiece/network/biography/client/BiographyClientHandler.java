/*
 * Opens the biography screen on the client with the received snapshot, passing whatever screen was
 * open at that moment as its parent.
 */
package net.Jalverix.zitoenpiece.network.biography.client;

import net.Jalverix.zitoenpiece.client.screen.BiographyScreen;
import net.Jalverix.zitoenpiece.network.biography.SBiographyPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;

/**
 * Client-side handler that opens the biography screen.
 */
public final class BiographyClientHandler {

    /**
     * The private constructor blocks instances; only the static method is used.
     */
    private BiographyClientHandler() {}

    public static void handle(SBiographyPacket message) {
        Minecraft mc = Minecraft.func_71410_x();
        Screen parentScreen = mc.field_71462_r;
        mc.func_147108_a(new BiographyScreen(message.getSnapshot(), parentScreen));
    }
}
