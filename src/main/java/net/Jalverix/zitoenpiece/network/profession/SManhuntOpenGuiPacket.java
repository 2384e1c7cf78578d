/*
 * Carries the list of players the server offers as manhunt targets to the client and opens the
 * target picker there. The server builds one TargetData per candidate. encode writes the count and
 * then each entry's UUID, name and entity id, and decode reads them back in exactly that order
 * into a fresh packet. On the client, handle passes the message to ClientHandler on the main
 * thread, which turns every TargetData into a ManhuntTargetScreen.PlayerInfo and opens the screen.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.ManhuntTargetScreen;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SManhuntOpenGuiPacket {

    // 服务端发给客户端的可选目标列表
    public static class TargetData {
        public final UUID uuid;
        public final String name;
        public final int entityId;

        public TargetData(UUID uuid, String name, int entityId) {
            this.uuid = uuid;
            this.name = name;
            this.entityId = entityId;
        }
    }

    /**
     * Starts empty so that decode, which uses the no-argument constructor, can append entries to
     * it straight away.
     */
    private List<TargetData> targets = new ArrayList<>();

    public SManhuntOpenGuiPacket() {}

    public SManhuntOpenGuiPacket(List<TargetData> targets) {
        this.targets = targets;
    }

    public static void encode(SManhuntOpenGuiPacket packet, PacketBuffer buffer) {
        // The count goes first so decode knows how many entries follow, and the field order inside
        // the loop must match decode's reads.
        buffer.writeInt(packet.targets.size());
        for (TargetData target : packet.targets) {
            buffer.func_179252_a(target.uuid);
            buffer.func_180714_a(target.name);
            buffer.writeInt(target.entityId);
        }
    }

    public static SManhuntOpenGuiPacket decode(PacketBuffer buffer) {
        SManhuntOpenGuiPacket packet = new SManhuntOpenGuiPacket();
        // A count of zero, or any negative value, skips the loop, so the screen opens with no
        // targets.
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            UUID uuid = buffer.func_179253_g();
            String name = buffer.func_150789_c(32767);
            int entityId = buffer.readInt();
            packet.targets.add(new TargetData(uuid, name, entityId));
        }
        return packet;
    }

    public static void handle(SManhuntOpenGuiPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientHandler.handle(message)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(SManhuntOpenGuiPacket message) {

            List<ManhuntTargetScreen.PlayerInfo> playerInfos = new ArrayList<>();
            for (TargetData data : message.targets) {
                playerInfos.add(new ManhuntTargetScreen.PlayerInfo(data.uuid, data.name, data.entityId));
            }

            ManhuntTargetScreen.open(playerInfos);
        }
    }
}
