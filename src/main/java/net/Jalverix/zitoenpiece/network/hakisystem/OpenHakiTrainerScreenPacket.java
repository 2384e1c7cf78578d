/*
 * Carries an entity id, an optional HakiSpecialty and a text line from server to client so the
 * client can open the trainer screen. encode and decode handle the three fields in the same order.
 * handle passes the decoded packet to HakiTrainerScreenClientHandler only on the client.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.network.hakisystem.client.HakiTrainerScreenClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class OpenHakiTrainerScreenPacket {

    private final int entityId;
    private final HakiSpecialty specialty;
    private final String line;

    public OpenHakiTrainerScreenPacket(int entityId, HakiSpecialty specialty, String line) {
        this.entityId = entityId;
        this.specialty = specialty;
        // A null line becomes empty, so encode always has a string to write.
        this.line = line == null ? "" : line;
    }

    public static void encode(OpenHakiTrainerScreenPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.entityId);
        // A null specialty is sent as -1, and decode maps -1 or any out-of-range ordinal back to
        // null. Ordinals follow HakiSpecialty's declaration order, so both sides need the same
        // enum order.
        buf.writeInt(msg.specialty == null ? -1 : msg.specialty.ordinal());
        buf.func_211400_a(msg.line, 1024);
    }

    public static OpenHakiTrainerScreenPacket decode(PacketBuffer buf) {
        int id = buf.readInt();
        int ord = buf.readInt();
        HakiSpecialty specialty = (ord >= 0 && ord < HakiSpecialty.values().length) ? HakiSpecialty.values()[ord] : null;
        // The 1024 limit here must match the one passed in encode.
        String line = buf.func_150789_c(1024);
        return new OpenHakiTrainerScreenPacket(id, specialty, line);
    }

    public static void handle(OpenHakiTrainerScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client handler from being called on a dedicated server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> HakiTrainerScreenClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    public int getEntityId() {
        return entityId;
    }

    public HakiSpecialty getSpecialty() {
        return specialty;
    }

    public String getLine() {
        return line;
    }
}
