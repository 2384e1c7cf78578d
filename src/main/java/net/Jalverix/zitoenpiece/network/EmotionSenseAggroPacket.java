/*
 * Sends one client the UUIDs that emotion sense marks as aggro and passes them to
 * EmotionSenseClient.setAggroSet on the client's main thread. The list is written as a count
 * followed by each UUID, and the buffer constructor rebuilds it in the same order. sendToClient
 * routes the packet through ModNetwork to a single player.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.haki.EmotionSenseClient;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class EmotionSenseAggroPacket {

    private final List<UUID> aggroUuids;

    public EmotionSenseAggroPacket(Collection<UUID> aggroUuids) {
        // Copies the caller's collection, so later changes to it don't alter what gets encoded.
        this.aggroUuids = new ArrayList<>(aggroUuids);
    }

    public EmotionSenseAggroPacket(PacketBuffer buf) {
        // An empty set is sent as count 0 and decodes to an empty list.
        int count = buf.func_150792_a();
        this.aggroUuids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            aggroUuids.add(buf.func_179253_g());
        }
    }

    public void encode(PacketBuffer buf) {
        buf.func_150787_b(aggroUuids.size());
        for (UUID u : aggroUuids) {
            buf.func_179252_a(u);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> EmotionSenseClient.setAggroSet(aggroUuids)));
        ctx.get().setPacketHandled(true);
    }

    public void sendToClient(ServerPlayerEntity player) {
        ModNetwork.sendToPlayer(this, player);
    }
}
