/*
 * Replaces the running client's current screen with a fresh ScoutCategoryScreen; the class holds
 * no state and cannot be instantiated.
 */
package net.Jalverix.zitoenpiece.network.profession.client;

import net.Jalverix.zitoenpiece.client.screen.ScoutCategoryScreen;
import net.minecraft.client.Minecraft;

/**
 * Client-only handler: opens the Scout category picker screen.
 */
public final class ScoutCategoryClientHandler {

    private ScoutCategoryClientHandler() {}

    public static void handle() {
        Minecraft.func_71410_x().func_147108_a(new ScoutCategoryScreen());
    }
}
