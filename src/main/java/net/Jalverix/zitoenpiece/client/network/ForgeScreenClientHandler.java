/*
 * Builds a ForgeScreen from the given recipe ids and smith level and passes it to func_147108_a on
 * the client instance, without checking either argument.
 */
package net.Jalverix.zitoenpiece.client.network;

import java.util.List;

import net.Jalverix.zitoenpiece.client.screen.ForgeScreen;
import net.minecraft.client.Minecraft;

/**
 * Client-side handler for opening the forge screen.
 */
public final class ForgeScreenClientHandler {

    private ForgeScreenClientHandler() {}

    public static void open(List<String> availableRecipeIds, int smithLevel) {
        Minecraft.func_71410_x().func_147108_a(new ForgeScreen(availableRecipeIds, smithLevel));
    }
}
