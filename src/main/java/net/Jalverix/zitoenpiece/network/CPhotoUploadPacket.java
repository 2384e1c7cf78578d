/*
 * Accepts a photo from a client and saves it when it shows at least one online player standing
 * nearby. Encode and decode both cap the subject list at 8, and decode caps the image at 30000
 * bytes. On the server thread the handler applies a per-player rate limit and checks the bytes are
 * PNG. It then keeps only subjects who are online, in the same world and within 64 blocks. Finally
 * it writes the file under a fresh random id and records it in the world's photo store with the
 * uploader and upload time. Any failed check drops the upload silently.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoFiles;
import net.Jalverix.zitoenpiece.data.morgans.MorganPhotoStore;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CPhotoUploadPacket {

    /**
     * Kept squared so it compares directly with the squared distance without a square root: 64
     * blocks gives 4096.
     */
    private static final double MAX_SUBJECT_DISTANCE_SQ = 64 * 64;
    /**
     * Keyed by uploader UUID and touched only inside enqueueWork, on the server thread.
     */
    private static final Map<UUID, Long> LAST_UPLOAD = new HashMap<>();
    /**
     * Example: uploads at 0 ms and 2000 ms drop the second, since 2000 < 2500; a later one at 2600
     * ms passes.
     */
    private static final long MIN_INTERVAL_MS = 2500L;

    private final List<UUID> subjects;
    private final byte[] data;

    public CPhotoUploadPacket(List<UUID> subjects, byte[] data) {
        this.subjects = subjects;
        this.data = data;
    }

    public static void encode(CPhotoUploadPacket packet, PacketBuffer buffer) {
        int count = Math.min(packet.subjects.size(), 8);
        buffer.func_150787_b(count);
        for (int i = 0; i < count; i++) {
            buffer.func_179252_a(packet.subjects.get(i));
        }
        buffer.func_179250_a(packet.data);
    }

    public static CPhotoUploadPacket decode(PacketBuffer buffer) {
        int count = Math.min(buffer.func_150792_a(), 8);
        List<UUID> subjects = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            subjects.add(buffer.func_179253_g());
        }
        byte[] data = buffer.func_189425_b(30000);
        return new CPhotoUploadPacket(subjects, data);
    }

    public static void handle(CPhotoUploadPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayerEntity player = context.get().getSender();
            if (player == null) return;

            long now = System.currentTimeMillis();
            Long last = LAST_UPLOAD.get(player.func_110124_au());
            if (last != null && now - last < MIN_INTERVAL_MS) {
                return;
            }
            // The time is stored before the content checks, so a rejected upload still starts the
            // cooldown.
            LAST_UPLOAD.put(player.func_110124_au(), now);

            if (!MorganPhotoFiles.isPng(packet.data)) {
                return;
            }

            if (packet.subjects.isEmpty()) {
                return;
            }

            List<UUID> verified = new ArrayList<>();
            for (UUID subject : packet.subjects) {
                ServerPlayerEntity target = player.func_71121_q().func_73046_m().func_184103_al().func_177451_a(subject);
                if (target == null) continue;
                // Compares world objects by reference, so a subject in another dimension is
                // skipped.
                if (target.field_70170_p != player.field_70170_p) continue;
                if (target.func_70068_e(player) > MAX_SUBJECT_DISTANCE_SQ) continue;
                verified.add(subject);
            }

            if (verified.isEmpty()) return;

            UUID photoId = UUID.randomUUID();
            // The file is written before the store record is added, so a record is only created
            // once its file write has succeeded.
            if (!MorganPhotoFiles.write(photoId, packet.data)) return;

            MorganPhotoStore store = MorganPhotoStore.get(player.func_71121_q());
            if (store == null) return;
            store.add(new MorganPhotoStore.Record(photoId, verified, player.func_110124_au(), System.currentTimeMillis()));
        });
        context.get().setPacketHandled(true);
    }
}
