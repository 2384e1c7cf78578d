/*
 * Client request to withdraw one black market listing by its UUID, handed together with the
 * sending player to BlackMarketManager.withdraw on the server thread.
 */
package net.Jalverix.zitoenpiece.network.blackmarket;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CWithdrawListingPacket {
    private final UUID listingId;

    public CWithdrawListingPacket(UUID listingId) {
        this.listingId = listingId;
    }

    /**
     * The body is just the listing UUID, read back in the same form that encode writes it.
     */
    public static CWithdrawListingPacket decode(PacketBuffer buffer) {
        return new CWithdrawListingPacket(buffer.func_179253_g());
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_179252_a(listingId);
    }

    public static void handle(CWithdrawListingPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayerEntity player = context.get().getSender();
            // Dropped when there is no sending player.
            if (player == null) return;
            BlackMarketManager.withdraw(player, message.listingId);
        });
        context.get().setPacketHandled(true);
    }
}
