/*
 * Carries the archive listing from server to client so the client can show it. Three parallel
 * lists hold, at the same index, one edition's number, date and headline. Encode writes a count
 * and then one triple per index, and decode rebuilds the lists in that same order. Handle passes
 * the packet to ArchiveScreenClientHandler, on the client only.
 */
package net.Jalverix.zitoenpiece.network.morgans;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.network.ArchiveScreenClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenArchivePacket {

    /**
     * Index i of the three lists describes one edition. The size of editionNumbers sets the count,
     * so dates and headlines need at least as many entries or encode fails on get(i).
     */
    private final List<Integer> editionNumbers;
    private final List<String> dates;
    private final List<String> headlines;

    public SOpenArchivePacket(List<Integer> editionNumbers, List<String> dates, List<String> headlines) {
        this.editionNumbers = editionNumbers;
        this.dates = dates;
        this.headlines = headlines;
    }

    public static void encode(SOpenArchivePacket msg, PacketBuffer buf) {
        // For example, two editions go out as the int 2 followed by (int, date, headline) twice,
        // and decode reads the same shape. Dates use a limit of 64 and headlines 256, with the
        // same limits on both sides.
        buf.writeInt(msg.editionNumbers.size());
        for (int i = 0; i < msg.editionNumbers.size(); i++) {
            buf.writeInt(msg.editionNumbers.get(i));
            buf.func_211400_a(msg.dates.get(i), 64);
            buf.func_211400_a(msg.headlines.get(i), 256);
        }
    }

    public static SOpenArchivePacket decode(PacketBuffer buf) {
        int size = buf.readInt();
        List<Integer> numbers = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<String> headlines = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            numbers.add(buf.readInt());
            dates.add(buf.func_150789_c(64));
            headlines.add(buf.func_150789_c(256));
        }
        return new SOpenArchivePacket(numbers, dates, headlines);
    }

    public static void handle(SOpenArchivePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ArchiveScreenClientHandler.open(msg)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The getters return the lists the constructor stored, not copies.
     */
    public List<Integer> getEditionNumbers() { return editionNumbers; }
    public List<String> getDates()            { return dates; }
    public List<String> getHeadlines()        { return headlines; }
}
