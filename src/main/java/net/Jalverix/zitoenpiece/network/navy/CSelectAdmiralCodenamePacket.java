/*
 * Finishes an Admiral promotion with the codename the client submitted, but only while the
 * zp_pending_codename flag is still in the player's persistent data. Both pending flags are
 * removed before any promotion runs, so a repeated packet finds no flag and does nothing. A
 * pending Fleet Admiral promotion is applied only after the codename promotion.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → Server: player submitted their chosen codename after promotion.
 */
public class CSelectAdmiralCodenamePacket {

    private final String codename;

    public CSelectAdmiralCodenamePacket(String codename) {
        this.codename = codename;
    }

    public static void encode(CSelectAdmiralCodenamePacket pkt, PacketBuffer buf) {
        buf.func_180714_a(pkt.codename);
    }

    public static CSelectAdmiralCodenamePacket decode(PacketBuffer buf) {
        // The codename is read with argument 64, the same value the admiral list sync uses for
        // codenames.
        return new CSelectAdmiralCodenamePacket(buf.func_150789_c(64));
    }

    public static void handle(CSelectAdmiralCodenamePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // The fleet flag is cleared even when the codename check below returns early, so in
            // that case it is dropped with no effect.
            boolean pendingFleet = player.getPersistentData().func_74767_n("zp_pending_fleet_promotion");
            player.getPersistentData().func_82580_o("zp_pending_fleet_promotion");

            if (!player.getPersistentData().func_74767_n("zp_pending_codename")) return;
            player.getPersistentData().func_82580_o("zp_pending_codename");

            // Verify promotion is still valid
            if (AdmiralPromotionHelper.canPromote(player)) {
                // If canPromote fails, the else branch still promotes through
                // forceCompletePromotion, so the codename is applied either way.
                AdmiralPromotionHelper.completePromotion(player, pkt.codename);
            } else {
                AdmiralPromotionHelper.forceCompletePromotion(player, pkt.codename);
            }

            // After the promotion completes, promote to Fleet Admiral if pending
            if (pendingFleet) {
                AdmiralPromotionHelper.promoteToFleetAdmiral(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
