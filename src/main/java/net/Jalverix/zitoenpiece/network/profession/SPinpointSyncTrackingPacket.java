/*
 * Pushes the server's pinpoint tracking state to the client and keeps it in static client-side
 * storage. The state is a biome, a target block position and an active flag. encode writes the
 * three values in that order and decode reads them back in the same order. handle defers to
 * handleClient on the client's main thread, which overwrites PinpointClientTrackingData, and the
 * getters and isActive of that class expose the state on the client.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SPinpointSyncTrackingPacket {

    private ResourceLocation biomeId;
    private BlockPos targetPos;
    private boolean active;

    public SPinpointSyncTrackingPacket() {}

    public SPinpointSyncTrackingPacket(ResourceLocation biomeId, BlockPos targetPos, boolean active) {
        this.biomeId = biomeId;
        this.targetPos = targetPos;
        this.active = active;
    }

    public static void encode(SPinpointSyncTrackingPacket packet, PacketBuffer buffer) {
        buffer.func_192572_a(packet.biomeId);
        buffer.func_179255_a(packet.targetPos);
        buffer.writeBoolean(packet.active);
    }

    public static SPinpointSyncTrackingPacket decode(PacketBuffer buffer) {
        SPinpointSyncTrackingPacket packet = new SPinpointSyncTrackingPacket();
        packet.biomeId = buffer.func_192575_l();
        packet.targetPos = buffer.func_179259_c();
        packet.active = buffer.readBoolean();
        return packet;
    }

    public static void handle(SPinpointSyncTrackingPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> handleClient(message)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Marked client-only and reached only through the DistExecutor call in handle, so it runs only
     * on the client.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SPinpointSyncTrackingPacket message) {
        PinpointClientTrackingData.update(message.biomeId, message.targetPos, message.active);
    }

    // 客户端追踪数据（由数据包更新）
    @OnlyIn(Dist.CLIENT)
    public static class PinpointClientTrackingData {
        /**
         * Shared static state holding one tracked biome and one target per client. Each update
         * replaces all three fields together, and clear resets them to empty.
         */
        private static ResourceLocation trackedBiome = null;
        private static BlockPos targetPos = null;
        private static boolean active = false;

        public static void update(ResourceLocation biome, BlockPos pos, boolean isActive) {
            trackedBiome = biome;
            targetPos = pos;
            active = isActive;
        }

        public static void clear() {
            trackedBiome = null;
            targetPos = null;
            active = false;
        }

        public static boolean isActive() {
            // Returns true only when the flag is set and both values are present. An update with
            // active set to true but a null biome or position still reads as inactive, and after
            // clear this always returns false.
            return active && trackedBiome != null && targetPos != null;
        }

        public static ResourceLocation getTrackedBiome() {
            return trackedBiome;
        }

        public static BlockPos getTargetPos() {
            return targetPos;
        }
    }
}
