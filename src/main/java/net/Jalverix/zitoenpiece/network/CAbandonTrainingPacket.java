/*
 * Carries an ability id from client to server so that training can be abandoned for the sending
 * player. The handler runs on the server thread and returns early when there is no sender or the
 * id is empty.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.training.TrainingHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CAbandonTrainingPacket {

    private final String abilityId;

    public CAbandonTrainingPacket(String abilityId) {
        // A null id becomes an empty string, so encode always has a string to write, and the
        // handler ignores the empty id.
        this.abilityId = abilityId == null ? "" : abilityId;
    }

    public CAbandonTrainingPacket(PacketBuffer buf) {
        // Reads with the same 256 limit that encode writes with.
        this.abilityId = buf.func_150789_c(256);
    }

    public static void encode(CAbandonTrainingPacket msg, PacketBuffer buf) {
        buf.func_211400_a(msg.abilityId, 256);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            if (abilityId == null || abilityId.isEmpty()) return;
            TrainingHandler.abandon(player, abilityId);
        });
        ctx.get().setPacketHandled(true);
    }
}
