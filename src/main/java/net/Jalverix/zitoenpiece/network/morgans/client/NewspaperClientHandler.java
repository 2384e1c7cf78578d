/*
 * Client-only step that rebuilds a NewsEdition from the received NBT and opens a NewspaperScreen
 * for it.
 */
package net.Jalverix.zitoenpiece.network.morgans.client;

import net.Jalverix.zitoenpiece.client.screen.NewspaperScreen;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundNBT;

public final class NewspaperClientHandler {

    private NewspaperClientHandler() {}

    /**
     * Reached only through DistExecutor in SOpenNewspaperPacket, so its client classes are not
     * touched on the server.
     */
    public static void handle(CompoundNBT editionData) {
        NewsEdition edition = NewsEdition.load(editionData);
        Minecraft.func_71410_x().func_147108_a(new NewspaperScreen(edition));
    }
}
