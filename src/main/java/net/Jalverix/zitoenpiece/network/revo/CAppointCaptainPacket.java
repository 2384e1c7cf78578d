/*
 * Encodes a release flag plus an optional target UUID. On the server thread it routes the sender
 * to RevoPromotionHelper's release or appoint call, and looks the target up among online players
 * only when appointing.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.RevoPromotionHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server-bound: a commander appointing an online player as captain, or releasing the current captain.
 */
public class CAppointCaptainPacket {

    private final UUID target;
    private final boolean release;

    public CAppointCaptainPacket(UUID target, boolean release) {
        this.target  = target;
        this.release = release;
    }

    public static void encode(CAppointCaptainPacket pkt, PacketBuffer buf) {
        // Wire order is the release flag, then a presence flag, then the UUID only when present;
        // decode must read in exactly this order.
        buf.writeBoolean(pkt.release);
        buf.writeBoolean(pkt.target != null);
        if (pkt.target != null) buf.func_179252_a(pkt.target);
    }

    public static CAppointCaptainPacket decode(PacketBuffer buf) {
        boolean release = buf.readBoolean();
        UUID target = buf.readBoolean() ? buf.func_179253_g() : null;
        return new CAppointCaptainPacket(target, release);
    }

    public static void handle(CAppointCaptainPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity commander = ctx.get().getSender();
            if (commander == null) return;

            if (pkt.release) {

                // Releasing ignores any target that was sent.
                RevoPromotionHelper.releaseCaptain(commander);
            } else

                {
                if (pkt.target == null) return;
                // Resolves the UUID among players currently online on the sender's server; a
                // missing, offline or unknown target drops the request without feedback.
                ServerPlayerEntity target = commander.func_71121_q().func_73046_m()
                        .func_184103_al().func_177451_a(pkt.target);
                if (target == null) return;
                RevoPromotionHelper.appointCaptain(commander, target);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
