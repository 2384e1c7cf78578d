/*
 * Sends dossier entries and a tick value from server to client. On the wire, the tick comes first
 * as a long and the entry count as an int. Each entry then has its UUID as text, the target name
 * and a field count, and each field has its IntelField id, value and collected tick. decode must
 * read in exactly the order encode writes, because nothing in the stream marks where an entry
 * ends.
 */
package net.Jalverix.zitoenpiece.network.dossier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.dossier.DossierEntry;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.Jalverix.zitoenpiece.network.dossier.client.DossierClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SDossierPacket {

    private final List<DossierEntry> entries;
    private final long currentTick;

    /**
     * The list is kept as given, without a copy.
     */
    public SDossierPacket(List<DossierEntry> entries, long currentTick) {
        this.entries = entries;
        this.currentTick = currentTick;
    }

    public static void encode(SDossierPacket packet, PacketBuffer buf) {
        buf.writeLong(packet.currentTick);
        // This count drives the decode loop, so it must match the number of entries written below.
        buf.writeInt(packet.entries.size());

        for (DossierEntry entry : packet.entries) {
            buf.func_180714_a(entry.getTargetUUID().toString());
            buf.func_180714_a(entry.getTargetName());

            Map<IntelField, DossierEntry.CollectedField> fields = entry.getAllFields();
            buf.writeInt(fields.size());
            for (Map.Entry<IntelField, DossierEntry.CollectedField> f : fields.entrySet()) {
                buf.func_180714_a(f.getKey().getId());
                buf.func_180714_a(f.getValue().value);
                buf.writeLong(f.getValue().collectedAtTick);
            }
        }
    }

    public static SDossierPacket decode(PacketBuffer buf) {
        long tick = buf.readLong();
        int entryCount = buf.readInt();
        List<DossierEntry> entries = new ArrayList<>();

        for (int i = 0; i < entryCount; i++) {
            UUID uuid;
            // If the UUID text fails to parse, its name and fields are still in the stream. The
            // catch branch reads and discards them so the next entry starts at the right place.
            try {
                uuid = UUID.fromString(buf.func_150789_c(32767));
            } catch (IllegalArgumentException e) {
                // Invalid UUID - skip this entry
                buf.func_150789_c(32767); // name
                int fieldCount = buf.readInt();
                for (int j = 0; j < fieldCount; j++) {
                    buf.func_150789_c(32767); // fieldId
                    buf.func_150789_c(32767); // value
                    buf.readLong(); // tick
                }
                continue;
            }
            String name = buf.func_150789_c(32767);
            DossierEntry entry = new DossierEntry(uuid, name);

            int fieldCount = buf.readInt();
            for (int j = 0; j < fieldCount; j++) {
                String fieldId = buf.func_150789_c(32767);
                String value = buf.func_150789_c(32767);
                long fieldTick = buf.readLong();
                net.Jalverix.zitoenpiece.data.dossier.IntelField field =
                        net.Jalverix.zitoenpiece.data.dossier.IntelField.fromId(fieldId);
                // fromId returns null for unknown ids, and those fields are skipped. Their value
                // and tick have already been read, so the following fields stay aligned.
                if (field != null) {
                    entry.addField(field, value, fieldTick);
                }
            }
            entries.add(entry);
        }

        return new SDossierPacket(entries, tick);
    }

    public static void handle(SDossierPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Running only on the client dist keeps the screen code out of the server-side path.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> net.Jalverix.zitoenpiece.network.dossier.client.DossierClientHandler.handle(message));
        });
        ctx.get().setPacketHandled(true);
    }

    public List<DossierEntry> getEntries() {
        return entries;
    }

    public long getCurrentTick() {
        return currentTick;
    }
}
