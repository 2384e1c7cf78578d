package net.Jalverix.zitoenpiece.network.dossier.client;

import net.Jalverix.zitoenpiece.client.screen.DossierScreen;
import net.Jalverix.zitoenpiece.network.dossier.SDossierPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;

/**
 * Client-side handler for {@link net.Jalverix.zitoenpiece.network.dossier.SDossierPacket}.
 * The reference to {@link DossierScreen} is isolated in this class so it is only loaded
 * when {@code DistExecutor.unsafeRunWhenOn} invokes the lambda on the physical client.
 */
public final class DossierClientHandler {
    private DossierClientHandler() {}

    public static void handle(net.Jalverix.zitoenpiece.network.dossier.SDossierPacket message) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        // The current screen, possibly null, becomes the parent. If a DossierScreen is already
        // open, it becomes the parent of the new one.
        net.minecraft.client.gui.screen.Screen parentScreen = mc.field_71462_r;
        mc.func_147108_a(new DossierScreen(
                message.getEntries(),
                message.getCurrentTick(),
                parentScreen));
    }
}
