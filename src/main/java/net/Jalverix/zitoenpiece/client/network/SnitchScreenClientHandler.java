/*
 * Builds a SnitchScreen from the given member UUIDs and usernames and passes it to func_147108_a
 * on the client instance, leaving both lists unchanged and unchecked.
 */
package net.Jalverix.zitoenpiece.client.network;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.client.screen.SnitchScreen;
import net.minecraft.client.Minecraft;

/**
 * Client-side handler for opening the snitch configuration screen.
 */
public final class SnitchScreenClientHandler {

    private SnitchScreenClientHandler() {}

    public static void open(List<UUID> members, List<String> usernames) {
        Minecraft.func_71410_x().func_147108_a(new SnitchScreen(members, usernames));
    }
}
