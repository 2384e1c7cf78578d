package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.Jalverix.zitoenpiece.client.bounty.HuntPosterScreen;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server-to-client packet that carries an item's tag; the client rebuilds a bounty entry from it
 * and opens the hunt poster screen.
 */
public class SOpenHuntPosterPacket
{
    private CompoundNBT itemTag;

    public SOpenHuntPosterPacket() {}

    public SOpenHuntPosterPacket(CompoundNBT itemTag)
    {
        this.itemTag = itemTag;
    }

    public static SOpenHuntPosterPacket decode(PacketBuffer buffer)
    {
        SOpenHuntPosterPacket msg = new SOpenHuntPosterPacket();
        msg.itemTag = buffer.func_244273_m();
        return msg;
    }

    public static void handle(SOpenHuntPosterPacket message, Supplier<NetworkEvent.Context> ctx)
    {
        // Work is queued only when the packet arrives on the client, but it is marked handled in
        // either direction, so a copy reaching the server is consumed without effect.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT)
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        ctx.get().setPacketHandled(true);
    }

    public static class ClientHandler
    {
        @OnlyIn(Dist.CLIENT)
        public static void handle(SOpenHuntPosterPacket message)
        {
            // A null tag opens nothing, which covers instances built with the no-argument
            // constructor.
            if (message.itemTag == null) return;

            CompoundNBT hunt = message.itemTag.func_74775_l("ZPHunt");
            CompoundNBT posterData = message.itemTag.func_74775_l("WPData");

            // Fields missing from the hunt compound read as the tag's default values, so both
            // ordinals become 0.
            BountyEntry entry = new BountyEntry(
                    BountyEntry.TargetType.byOrdinal(hunt.func_74762_e("TargetType")),
                    hunt.func_74779_i("TargetKey"),
                    hunt.func_74779_i("DisplayName"),
                    hunt.func_74763_f("Bounty"),
                    BoardType.byOrdinal(hunt.func_74762_e("BoardType")),
                    posterData  // ✅ 서버가 보내준 posterData 전달
            );

            HuntPosterScreen.openFromItem(entry, posterData);  // ✅ 서버가 보내준 값 사용
        }
    }

    public void encode(PacketBuffer buffer)
    {
        buffer.func_150786_a(this.itemTag);
    }
}
