/*
 * Client request to buy a quantity from one black market listing, identified by its UUID; the
 * server forwards it to BlackMarketManager.buy for the sending player.
 */
package net.Jalverix.zitoenpiece.network.blackmarket;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CBuyListingPacket {
    private final UUID listingId;
    private final int quantity;

    public CBuyListingPacket(UUID listingId, int quantity) {
        this.listingId = listingId;
        this.quantity = quantity;
    }

    /**
     * Reads the id and then the quantity, the same order encode writes them in; changing one side
     * alone breaks the packet.
     */
    public static CBuyListingPacket decode(PacketBuffer buffer) {
        return new CBuyListingPacket(buffer.func_179253_g(), buffer.func_150792_a());
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_179252_a(listingId);
        buffer.func_150787_b(quantity);
    }

    public static void handle(CBuyListingPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayerEntity player = context.get().getSender();
            // Requests with no sending player are ignored; otherwise the id and quantity are
            // passed on as received.
            if (player == null) return;
            BlackMarketManager.buy(player, message.listingId, message.quantity);
        });
        context.get().setPacketHandled(true);
    }
}
