/*
 * Client request to put items from one inventory slot up for sale on the black market at a
 * per-piece price, optionally anonymously; the server passes all four values to
 * BlackMarketManager.list for the sender.
 */
package net.Jalverix.zitoenpiece.network.blackmarket;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CListItemPacket {
    private final int slot;
    private final int quantity;
    /**
     * Held as a long, so a price can exceed the int range.
     */
    private final long pricePerPiece;
    private final boolean anonymous;

    public CListItemPacket(int slot, int quantity, long pricePerPiece, boolean anonymous) {
        this.slot = slot;
        this.quantity = quantity;
        this.pricePerPiece = pricePerPiece;
        this.anonymous = anonymous;
    }

    public static CListItemPacket decode(PacketBuffer buffer) {
        // Arguments are evaluated left to right, so the reads run slot, quantity, price,
        // anonymous, matching the write order in encode.
        return new CListItemPacket(buffer.func_150792_a(), buffer.func_150792_a(), buffer.readLong(), buffer.readBoolean());
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(slot);
        buffer.func_150787_b(quantity);
        buffer.writeLong(pricePerPiece);
        buffer.writeBoolean(anonymous);
    }

    public static void handle(CListItemPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayerEntity player = context.get().getSender();
            // With no sender there is no inventory to list from, so the request is dropped.
            if (player == null) return;
            BlackMarketManager.list(player, message.slot, message.quantity, message.pricePerPiece, message.anonymous);
        });
        context.get().setPacketHandled(true);
    }
}
