/*
 * Notifies a client of a conqueror awakening for the entity with the given id, with a flag saying
 * whether that entity is the awakener. The packet is an int followed by a boolean. The handler
 * forwards both to ConquerorAwakeningHandler on the main thread, only on the client.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.haki.ConquerorAwakeningHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class ConquerorAwakeningPacket {
    
    private final int entityId;
    private final boolean isAwakener;
    
    public ConquerorAwakeningPacket(int entityId, boolean isAwakener) {
        this.entityId = entityId;
        this.isAwakener = isAwakener;
    }
    
    public static void encode(ConquerorAwakeningPacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.entityId);
        buffer.writeBoolean(packet.isAwakener);
    }
    
    public static ConquerorAwakeningPacket decode(PacketBuffer buffer) {
        // Java evaluates arguments left to right, so readInt runs before readBoolean, matching the
        // order encode writes them.
        return new ConquerorAwakeningPacket(buffer.readInt(), buffer.readBoolean());
    }
    
    public static void handle(ConquerorAwakeningPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // On a dedicated server this call does nothing, so the client handler class is never
            // reached there.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ConquerorAwakeningHandler.handlePacket(packet.entityId, packet.isAwakener);
            });
        });
        ctx.get().setPacketHandled(true);
    }
    
    public int getEntityId() { return entityId; }
    public boolean isAwakener() { return isAwakener; }
}
