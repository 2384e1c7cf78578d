/*
 * Opens the WG Agent screen on the client from an open-screen packet. It looks up the agent entity
 * by id and passes the packet's eligibility, seat, application, cooldown, task and tribute values
 * into the screen unchanged.
 */
package net.Jalverix.zitoenpiece.network.wg.client;

import net.Jalverix.zitoenpiece.client.screen.factions.WGAgentScreen;
import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGAgentScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * S→C: opens the WG Agent screen with the state sent by the server.
 */
@OnlyIn(Dist.CLIENT)
public final class WGAgentClientHandler {

    private WGAgentClientHandler() {}

    public static void handle(SOpenWGAgentScreenPacket pkt) {
        Minecraft mc = Minecraft.func_71410_x();
        // With no world in field_71441_e the entity lookup cannot run, so the screen is not
        // opened.
        if (mc.field_71441_e == null) return;
        Entity found = mc.field_71441_e.func_73045_a(pkt.getEntityId());
        // If the id matches no entity, or matches an entity of another type, agent is null. The
        // screen is still opened with that null.
        WGAgentEntity agent = found instanceof WGAgentEntity ? (WGAgentEntity) found : null;

        mc.func_147108_a(new WGAgentScreen(
                agent,
                pkt.isWarlordEligible(),
                pkt.isWarlordQualified(),
                pkt.isAlreadyWarlord(),
                pkt.isSeatAvailable(),
                pkt.hasActiveApplication(),
                pkt.isOnCooldown(),
                pkt.isTaskComplete(),
                pkt.getTributeOwed()
        ));
    }
}
