// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

public class SSyncDevilFruitPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncDevilFruitPacket() {
    }

    public SSyncDevilFruitPacket(int entityId, IDevilFruit props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(DevilFruitCapability.INSTANCE, props);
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

    public static SSyncDevilFruitPacket decode(PacketBuffer buffer) {
        SSyncDevilFruitPacket msg = new SSyncDevilFruitPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncDevilFruitPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, DevilFruitCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
