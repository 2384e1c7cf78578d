/*
 * Opens the Haki trainer screen on the client from a decoded OpenHakiTrainerScreenPacket. It turns
 * the packet's entity id into an entity in the loaded client world, then hands that entity and the
 * packet's specialty and line to the new screen.
 */
package net.Jalverix.zitoenpiece.network.hakisystem.client;

import net.Jalverix.zitoenpiece.client.screen.HakiTrainerScreen;
import net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

public final class HakiTrainerScreenClientHandler {
    private HakiTrainerScreenClientHandler() {}

    public static void handle(OpenHakiTrainerScreenPacket msg) {
        Minecraft mc = Minecraft.func_71410_x();
        // With no client world loaded, the entity id cannot be resolved, so the packet is dropped
        // and no screen opens.
        if (mc.field_71441_e == null) return;
        Entity entity = mc.field_71441_e.func_73045_a(msg.getEntityId());
        mc.func_147108_a(new HakiTrainerScreen(entity, msg.getSpecialty(), msg.getLine()));
    }
}
