/*
 * Delivers the biomes a player may pick for pinpointing and opens the biome choice screen on the
 * client. Each BiomeEntry wraps one biome ResourceLocation. encode writes the entry count followed
 * by each id, and decode reads that many ids back into a fresh packet. handle queues ClientHandler
 * on the client's main thread, which replaces the current screen with a PinpointBiomeScreen built
 * from the decoded list.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.PinpointBiomeScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SPinpointOpenGuiPacket {

    // 服务端发送的群系数据
    public static class BiomeEntry {
        public final ResourceLocation biomeId;

        public BiomeEntry(ResourceLocation biomeId) {
            this.biomeId = biomeId;
        }
    }

    /**
     * Begins empty because decode uses the no-argument constructor and then appends each entry it
     * reads.
     */
    private List<BiomeEntry> biomes = new ArrayList<>();

    public SPinpointOpenGuiPacket() {}

    public SPinpointOpenGuiPacket(List<BiomeEntry> biomes) {
        this.biomes = biomes;
    }

    public static void encode(SPinpointOpenGuiPacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.biomes.size());
        for (BiomeEntry entry : packet.biomes) {
            buffer.func_192572_a(entry.biomeId);
        }
    }

    public static SPinpointOpenGuiPacket decode(PacketBuffer buffer) {
        SPinpointOpenGuiPacket packet = new SPinpointOpenGuiPacket();
        // A zero or negative count yields an empty list, so the screen opens with no biomes to
        // choose from.
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            ResourceLocation biomeId = buffer.func_192575_l();
            packet.biomes.add(new BiomeEntry(biomeId));
        }
        return packet;
    }

    public static void handle(SPinpointOpenGuiPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientHandler.handle(message)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(SPinpointOpenGuiPacket message) {
            Minecraft.func_71410_x().func_147108_a(
                    new PinpointBiomeScreen(message.biomes)
            );
        }
    }
}
