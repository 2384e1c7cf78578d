/*
 * Runs on the client when an SOpenRecruiterScreenPacket arrives. It turns the packet's entity id
 * into a MarineRecruiterScreen, either with no entity or for the recruiter found in the client's
 * world.
 */
package net.Jalverix.zitoenpiece.network.navy.client;

import net.Jalverix.zitoenpiece.client.screen.factions.MarineRecruiterScreen;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.network.navy.SOpenRecruiterScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

public final class MarineRecruiterClientHandler {

    private MarineRecruiterClientHandler() {}

    public static void handle(SOpenRecruiterScreenPacket pkt) {
        Minecraft mc = Minecraft.func_71410_x();
        // -1 is the value for a screen with no recruiter. It is checked first, so it still works
        // when field_71441_e is null.
        if (pkt.getEntityId() == -1) {
            mc.func_147108_a(new MarineRecruiterScreen(null));
            return;
        }
        if (mc.field_71441_e == null) return;
        Entity entity = mc.field_71441_e.func_73045_a(pkt.getEntityId());
        // If the id finds no entity, or finds an entity that is not a MarineRecruiterEntity, no
        // screen is opened.
        if (entity instanceof MarineRecruiterEntity) {
            mc.func_147108_a(new MarineRecruiterScreen((MarineRecruiterEntity) entity));
        }
    }
}
