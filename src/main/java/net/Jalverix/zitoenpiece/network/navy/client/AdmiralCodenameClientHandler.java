/*
 * Client-only helper with one static entry point that builds a new AdmiralCodenameScreen and
 * passes it to func_147108_a on the instance from Minecraft.func_71410_x.
 */
package net.Jalverix.zitoenpiece.network.navy.client;

import net.Jalverix.zitoenpiece.client.screen.factions.AdmiralCodenameScreen;
import net.minecraft.client.Minecraft;

/**
 * Client-side handler that opens the AdmiralCodenameScreen.
 */
public final class AdmiralCodenameClientHandler {

    private AdmiralCodenameClientHandler() {}

    public static void handle() {
        Minecraft.func_71410_x().func_147108_a(new AdmiralCodenameScreen());
    }
}
