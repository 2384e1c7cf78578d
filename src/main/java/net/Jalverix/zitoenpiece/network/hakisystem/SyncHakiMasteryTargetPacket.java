/*
 * Sends one player's Haki mastery data, keyed by that player's UUID, so a client can hold mastery
 * data for players other than itself. The server builds the packet from IHakiMasteryData, while
 * decode rebuilds it through the constructor taking a ready CompoundNBT. encode writes the UUID
 * and then the compound, and decode reads them in that same order. On the client the handler finds
 * the player by UUID in the loaded world, deserializes the compound into that player's capability,
 * and clears the dirty flag.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncHakiMasteryTargetPacket {
    private final UUID targetUUID;
    private final CompoundNBT data;

    public SyncHakiMasteryTargetPacket(UUID targetUUID, IHakiMasteryData masteryData) {
        this.targetUUID = targetUUID;
        this.data = masteryData.serializeNBT();
    }

    /**
     * Used by decode; stores the compound as given without copying it here.
     */
    public SyncHakiMasteryTargetPacket(UUID targetUUID, CompoundNBT data) {
        this.targetUUID = targetUUID;
        this.data = data;
    }

    public static void encode(SyncHakiMasteryTargetPacket packet, PacketBuffer buf) {
        buf.func_179252_a(packet.targetUUID);
        buf.func_150786_a(packet.data);
    }

    public static SyncHakiMasteryTargetPacket decode(PacketBuffer buf) {
        UUID uuid = buf.func_179253_g();
        CompoundNBT data = buf.func_150793_b();
        return new SyncHakiMasteryTargetPacket(uuid, data);
    }

    /**
     * Static, taking the packet as a parameter, so it is registered differently from the instance
     * handle methods of the other packets.
     */
    public static void handle(SyncHakiMasteryTargetPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientHandler.handleClient(packet.targetUUID, packet.data);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(UUID targetUUID, CompoundNBT data) {
            Minecraft mc = Minecraft.func_71410_x();
            // Without mc.field_71441_e there is no player to look up, so the data is dropped.
            if (mc.field_71441_e == null) return;

            PlayerEntity target = mc.field_71441_e.func_217371_b(targetUUID);
            // If that UUID matches no player known to the client world, the update is silently
            // skipped.
            if (target == null) return;

            IHakiMasteryData masteryData = HakiMasteryCapability.get(target);
            if (masteryData != null) {
                masteryData.deserializeNBT(data);
                masteryData.setDirty(false);
            }
        }
    }
}
