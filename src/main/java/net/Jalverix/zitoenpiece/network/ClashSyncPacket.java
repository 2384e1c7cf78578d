/*
 * Tells a client that a clash between two entities is starting or ending, with its anchor position
 * and clash type. The packet holds the two entity ids as ints, the anchor as three doubles, then
 * the type and the start flag; decode reads them back in the same order. The handler defers to the
 * main thread and calls ClashClientHandler.handleClashSync only on the client. The getters expose
 * the fields to that client code.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.client.ClashClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class ClashSyncPacket {
    
    /**
     * Network entity ids are sent instead of entity objects, which cannot be written to a buffer.
     */
    private final int entity1Id;
    private final int entity2Id;
    private final Vector3d anchorPoint;
    private final ClashType clashType;
    private final boolean isStarting;
    
    public ClashSyncPacket(int entity1Id, int entity2Id, Vector3d anchorPoint, ClashType clashType, boolean isStarting) {
        this.entity1Id = entity1Id;
        this.entity2Id = entity2Id;
        this.anchorPoint = anchorPoint;
        this.clashType = clashType;
        this.isStarting = isStarting;
    }
    
    /**
     * The order of these writes must match decode exactly, because the buffer holds values without
     * names.
     */
    public static void encode(ClashSyncPacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.entity1Id);
        buffer.writeInt(packet.entity2Id);
        buffer.writeDouble(packet.anchorPoint.field_72450_a);
        buffer.writeDouble(packet.anchorPoint.field_72448_b);
        buffer.writeDouble(packet.anchorPoint.field_72449_c);
        buffer.func_179249_a(packet.clashType);
        buffer.writeBoolean(packet.isStarting);
    }
    
    public static ClashSyncPacket decode(PacketBuffer buffer) {
        int e1 = buffer.readInt();
        int e2 = buffer.readInt();
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        ClashType type = buffer.func_179257_a(ClashType.class);
        boolean starting = buffer.readBoolean();
        
        return new ClashSyncPacket(e1, e2, new Vector3d(x, y, z), type, starting);
    }
    
    public static void handle(ClashSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // DistExecutor keeps the client-only handler from being called on a dedicated server,
            // where this block does nothing.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->() -> {
                ClashClientHandler.handleClashSync(packet);
            });
        });
        ctx.get().setPacketHandled(true);
    }
    
    public int getEntity1Id() { return entity1Id; }
    public int getEntity2Id() { return entity2Id; }
    public Vector3d getAnchorPoint() { return anchorPoint; }
    public ClashType getClashType() { return clashType; }
    public boolean isStarting() { return isStarting; }
}
