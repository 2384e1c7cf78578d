/*
 * Sends the smith's level and the recipe lines to show from the server, so the client can open its
 * forge screen. encode writes the level, then the line count, then each line, and decode reads
 * them back in the same order to rebuild the packet. handle then passes both values to
 * ForgeScreenClientHandler.open on the client's main thread.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenForgeScreenPacket {

    private final List<String> recipeLines;
    private final int smithLevel; // 将实际值传给客户端

    public SOpenForgeScreenPacket(List<String> recipeLines, int smithLevel) {
        this.recipeLines = recipeLines;
        this.smithLevel  = smithLevel;
    }

    public static void encode(SOpenForgeScreenPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.smithLevel);
        buf.writeInt(msg.recipeLines.size());
        for (String line : msg.recipeLines) {
            // The write here and the read in decode both pass 512 for each line, so the two sides
            // agree on the per-line limit.
            buf.func_211400_a(line, 512);
        }
    }

    public static SOpenForgeScreenPacket decode(PacketBuffer buf) {
        int smithLevel       = buf.readInt();
        int size             = buf.readInt();
        List<String> lines   = new ArrayList<>();
        for (int i = 0; i < size; i++) lines.add(buf.func_150789_c(512));
        return new SOpenForgeScreenPacket(lines, smithLevel);
    }

    public static void handle(SOpenForgeScreenPacket msg,
                              Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> net.Jalverix.zitoenpiece.client.network.ForgeScreenClientHandler
                        .open(msg.recipeLines, msg.smithLevel)
        ));
        ctx.get().setPacketHandled(true);
    }
}
