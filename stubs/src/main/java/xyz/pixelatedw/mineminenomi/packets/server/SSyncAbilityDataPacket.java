// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class SSyncAbilityDataPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncAbilityDataPacket() {
    }

    public SSyncAbilityDataPacket(int entityId, IAbilityData props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(AbilityDataCapability.INSTANCE, props);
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

    public static SSyncAbilityDataPacket decode(PacketBuffer buffer) {
        SSyncAbilityDataPacket msg = new SSyncAbilityDataPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncAbilityDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, AbilityDataCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
