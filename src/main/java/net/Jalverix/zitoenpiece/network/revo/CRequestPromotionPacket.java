package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.RevoPromotionHelper;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client-to-server: the player claims the next open revolutionary post. RevoPromotionHelper.claim
 * does every check and tells the player why a claim is refused.
 */
public class CRequestPromotionPacket {

    public CRequestPromotionPacket() {}

    public static void encode(CRequestPromotionPacket pkt, PacketBuffer buf) {}

    public static CRequestPromotionPacket decode(PacketBuffer buf) {
        return new CRequestPromotionPacket();
    }

    public static void handle(CRequestPromotionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            RevoPromotionHelper.claim(player);
            // The screen cleared its Claim button before asking, so the client is resynced
            // whether or not the claim went through.
            RevoMissionEventHandler.syncToClient(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
