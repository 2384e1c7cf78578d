/*
 * Server-to-client packet carrying only a core position. It makes the client open the territory
 * naming screen for that block, on the client thread and only on the client distribution.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryNameScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class OpenTerritoryNameScreenPacket {

    private final BlockPos pos;

    public OpenTerritoryNameScreenPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(OpenTerritoryNameScreenPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
    }

    public static OpenTerritoryNameScreenPacket decode(PacketBuffer buf) {
        return new OpenTerritoryNameScreenPacket(buf.func_179259_c());
    }

    public static void handle(OpenTerritoryNameScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The double lambda is the supplier-of-runnable form DistExecutor expects. ClientHandler
        // holds the client-only screen reference so that code only runs on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientHandler.handleClient(msg.pos)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(BlockPos pos) {
            Minecraft.func_71410_x().func_147108_a(new TerritoryNameScreen(pos));
        }
    }
}
