/*
 * Server-to-client packet that opens the territory core screen for a block position. It carries
 * the territory name and whether the player may manage that territory. Handling is queued on the
 * client thread, and the screen is opened through DistExecutor only when running on the client.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryCoreScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class OpenTerritoryCoreScreenPacket {

    private final BlockPos pos;
    private final String territoryName;
    /** Whether the opening player may manage this territory; passed on to the screen. */
    private final boolean canManage;

    /**
     * Defaults canManage to true.
     */
    public OpenTerritoryCoreScreenPacket(BlockPos pos, String territoryName) {
        this(pos, territoryName, true);
    }

    public OpenTerritoryCoreScreenPacket(BlockPos pos, String territoryName, boolean canManage) {
        this.pos = pos;
        // A null name becomes an empty string, so encode always has a string to write.
        this.territoryName = territoryName != null ? territoryName : "";
        this.canManage = canManage;
    }

    public static void encode(OpenTerritoryCoreScreenPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.func_180714_a(msg.territoryName);
        buf.writeBoolean(msg.canManage);
    }

    public static OpenTerritoryCoreScreenPacket decode(PacketBuffer buf) {
        // The name is capped at 64 characters on read.
        return new OpenTerritoryCoreScreenPacket(buf.func_179259_c(), buf.func_150789_c(64), buf.readBoolean());
    }

    public static void handle(OpenTerritoryCoreScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor takes a supplier of a runnable, hence the double lambda. The nested
        // ClientHandler keeps the Minecraft and screen references in code that runs only on the
        // client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(OpenTerritoryCoreScreenPacket msg) {
            Minecraft.func_71410_x().func_147108_a(new TerritoryCoreScreen(msg.pos, msg.canManage));
        }
    }
}
