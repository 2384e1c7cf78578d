// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class SSyncEntityStatsPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncEntityStatsPacket() {
    }

    public SSyncEntityStatsPacket(int entityId, IEntityStats props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(EntityStatsCapability.INSTANCE, props);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public CompoundNBT getData() {
        return this.data;
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(this.entityId);
        buffer.func_150786_a(this.data);
    }

    public static SSyncEntityStatsPacket decode(PacketBuffer buffer) {
        SSyncEntityStatsPacket msg = new SSyncEntityStatsPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncEntityStatsPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, EntityStatsCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
