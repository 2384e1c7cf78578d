/*
 * Opens the Revo Contact screen on the client for the entity whose id the packet carries. The id
 * is resolved through mc.field_71441_e, and the screen opens only when it resolves to a
 * RevoContactEntity. A null field_71441_e or an entity of any other type leaves the current screen
 * untouched.
 */
package net.Jalverix.zitoenpiece.network.revo.client;

import net.Jalverix.zitoenpiece.client.screen.factions.RevoContactScreen;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.network.revo.SOpenRevoContactScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side handler that opens the Revo Contact screen.
 */
@OnlyIn(Dist.CLIENT)
public class RevoContactClientHandler {

    public static void handle(SOpenRevoContactScreenPacket pkt) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) return;
        Entity entity = mc.field_71441_e.func_73045_a(pkt.getEntityId());
        if (entity instanceof RevoContactEntity) {
            mc.func_147108_a(new RevoContactScreen((RevoContactEntity) entity));
        }
    }
}
