// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

public class SSyncHakiDataPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncHakiDataPacket() {
    }

    public SSyncHakiDataPacket(int entityId, IHakiData props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(HakiDataCapability.INSTANCE, props);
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

    public static SSyncHakiDataPacket decode(PacketBuffer buffer) {
        SSyncHakiDataPacket msg = new SSyncHakiDataPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncHakiDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, HakiDataCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
