/*
 * Carries one player's profession state from server to client: the owner's entity id, profession
 * name, level, exp and last-switch value. The constructor flattens IProfessionData into these
 * fields, and encode and decode write and read them in one fixed order. handle queues
 * ClientHandler, which finds the entity in the client world and copies the values into its
 * capability. The sendTo and sendToTracking helpers choose the receivers: the owner, one other
 * player, or every player tracking the owner plus the owner.
 */
package net.Jalverix.zitoenpiece.data.profession.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Network packet for syncing profession data from Server to Client.
 */
public class SSyncProfessionDataPacket {

    private int entityId;
    private String profession;
    private int level;
    private double exp;
    private long lastSwitch;

    public SSyncProfessionDataPacket() {}

    public SSyncProfessionDataPacket(int entityId, IProfessionData data) {
        this.entityId = entityId;
        // A null profession is sent as an empty string, which the client handler turns back into
        // null.
        this.profession = data.getProfession() != null ? data.getProfession().toString() : "";
        this.level = data.getProfessionLevel();
        this.exp = data.getProfessionExp();
        this.lastSwitch = data.getLastProfessionSwitch();
    }

    /**
     * Encodes the packet into a PacketBuffer.
     */
    public static void encode(SSyncProfessionDataPacket packet, PacketBuffer buffer) {
        // Field order here must match decode exactly (int, string, int, double, long); a change to
        // one side must be made on the other.
        buffer.writeInt(packet.entityId);
        buffer.func_180714_a(packet.profession);
        buffer.writeInt(packet.level);
        buffer.writeDouble(packet.exp);
        buffer.writeLong(packet.lastSwitch);
    }

    /**
     * Decodes the packet from a PacketBuffer.
     */
    public static SSyncProfessionDataPacket decode(PacketBuffer buffer) {
        SSyncProfessionDataPacket packet = new SSyncProfessionDataPacket();
        packet.entityId = buffer.readInt();
        // The string read is capped at Short.MAX_VALUE characters.
        packet.profession = buffer.func_150789_c(Short.MAX_VALUE);
        packet.level = buffer.readInt();
        packet.exp = buffer.readDouble();
        packet.lastSwitch = buffer.readLong();
        return packet;
    }

    /**
     * Handles the packet on the client using DistExecutor for safe client-only code.
     */
    public static void handle(SSyncProfessionDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // DistExecutor runs the handler only on the client distribution, so a dedicated server
            // never reaches ClientHandler or the client classes it uses.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(message));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-side handler isolated in inner class to prevent server from loading client classes.
     */
    private static class ClientHandler {
        private static void handleClient(SSyncProfessionDataPacket message) {
            Minecraft mc = Minecraft.func_71410_x();
            // No client world means there is no entity to update, so the packet is dropped.
            if (mc.field_71441_e == null) return;

            // If the owner is not loaded on this client the lookup finds no player and the update
            // is skipped.
            Entity entity = mc.field_71441_e.func_73045_a(message.entityId);
            if (entity instanceof PlayerEntity) {
                // Applied only when the entity has the profession capability; otherwise ifPresent
                // does nothing.
                ProfessionDataCapability.get(entity).ifPresent(data -> {
                    // Deserialize profession
                    if (!message.profession.isEmpty()) {
                        // Non-empty names are rebuilt as a ResourceLocation; an empty one clears
                        // the profession.
                        data.setProfession(new ResourceLocation(message.profession));
                    } else {
                        data.setProfession((ResourceLocation) null);
                    }
                    data.setProfessionLevel(message.level);
                    data.setProfessionExp(message.exp);
                    data.setProfessionExp(message.exp);
                    data.setLastProfessionSwitch(message.lastSwitch);
                });
            }
        }
    }

    // --- Sender Helpers ---
    public static void sendTo(ServerPlayerEntity player, IProfessionData data) {
        // The packet describes the recipient themselves.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SSyncProfessionDataPacket(player.func_145782_y(), data));
    }

    /**
     * Sends dataOwner's data to another player, so the packet's entity id is the owner's, not the
     * recipient's.
     */
    public static void sendTo(ServerPlayerEntity recipient, ServerPlayerEntity dataOwner, IProfessionData data) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> recipient), new SSyncProfessionDataPacket(dataOwner.func_145782_y(), data));
    }

    public static void sendToTracking(ServerPlayerEntity target, IProfessionData data) {
        // Reaches every client tracking target and target itself, all with target's entity id.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target), new SSyncProfessionDataPacket(target.func_145782_y(), data));
    }
}
