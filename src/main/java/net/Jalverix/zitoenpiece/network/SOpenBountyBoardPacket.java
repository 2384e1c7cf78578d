/*
 * Opens the bounty board screen on a client with a board type and its entries. The server builds
 * the packet by turning each entry into NBT inside an "Entries" list held by one compound. The
 * board type travels as its ordinal. The handler acts only on server-to-client packets. Its client
 * handler rebuilds the entries from the compound and opens BountyBoardScreen.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.Jalverix.zitoenpiece.client.bounty.BountyBoardScreen;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenBountyBoardPacket {
    private int boardType;
    private CompoundNBT payload;

    public SOpenBountyBoardPacket() { }

    public SOpenBountyBoardPacket(BoardType boardType, List<BountyEntry> entries) {
        this.boardType = boardType.ordinal();
        ListNBT list = new ListNBT();
        for (BountyEntry entry : entries) {
            list.add(entry.write());
        }
        this.payload = new CompoundNBT();
        // Wrapping the list in one compound lets encode send the whole board as a single NBT
        // write.
        this.payload.func_218657_a("Entries", list);
    }

    public static SOpenBountyBoardPacket decode(PacketBuffer buffer) {
        SOpenBountyBoardPacket msg = new SOpenBountyBoardPacket();
        msg.boardType = buffer.readInt();
        msg.payload = buffer.func_244273_m();
        return msg;
    }

    public static void handle(SOpenBountyBoardPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    public void encode(PacketBuffer buffer) {
        buffer.writeInt(boardType);
        buffer.func_150786_a(payload);
    }

    public static class ClientHandler {
        @OnlyIn(Dist.CLIENT)
        public static void handle(SOpenBountyBoardPacket message) {
            List<BountyEntry> entries = new ArrayList<>();
            // A null payload opens the board with an empty list instead of failing.
            if (message.payload != null) {
                // 10 is the NBT compound tag type, so the list is read as compound entries for
                // BountyEntry.from.
                ListNBT list = message.payload.func_150295_c("Entries", 10);
                for (int i = 0; i < list.size(); i++) {
                    entries.add(BountyEntry.from(list.func_150305_b(i)));
                }
            }
            // The ordinal is mapped back with byOrdinal, so server and client must share the same
            // BoardType order.
            BountyBoardScreen.open(BoardType.byOrdinal(message.boardType), entries);
        }
    }
}
