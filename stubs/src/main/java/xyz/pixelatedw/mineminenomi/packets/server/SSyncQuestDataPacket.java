// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;

public class SSyncQuestDataPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncQuestDataPacket() {
    }

    public SSyncQuestDataPacket(int entityId, IQuestData props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(QuestDataCapability.INSTANCE, props);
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

    public static SSyncQuestDataPacket decode(PacketBuffer buffer) {
        SSyncQuestDataPacket msg = new SSyncQuestDataPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncQuestDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CapabilitySyncHelper.apply(message.entityId, QuestDataCapability.INSTANCE, message.data));
        ctx.get().setPacketHandled(true);
    }
}
