/*
 * Sends one full newspaper edition from server to client and opens it there. The edition is saved
 * to NBT once on the server and crosses the wire as a compound tag. Only NewspaperClientHandler on
 * the client turns it back into a NewsEdition.
 */
package net.Jalverix.zitoenpiece.network.morgans;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.network.morgans.client.NewspaperClientHandler;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenNewspaperPacket {

    private final CompoundNBT editionData;

    public SOpenNewspaperPacket(NewsEdition edition) {
        this.editionData = edition.save();
    }

    /**
     * This is the decoding constructor; it reads the tag that encode writes, so the two must stay
     * paired.
     */
    public SOpenNewspaperPacket(PacketBuffer buf) {
        this.editionData = buf.func_150793_b();
    }

    public static SOpenNewspaperPacket decode(PacketBuffer buf) {
        return new SOpenNewspaperPacket(buf);
    }

    public CompoundNBT getEditionData() {
        return this.editionData;
    }

    public void encode(PacketBuffer buf) {
        buf.func_150786_a(this.editionData);
    }

    /**
     * Only the raw tag reaches the client-side handler, which does the NBT loading and the screen
     * opening.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> NewspaperClientHandler.handle(editionData)));
        ctx.get().setPacketHandled(true);
    }
}
