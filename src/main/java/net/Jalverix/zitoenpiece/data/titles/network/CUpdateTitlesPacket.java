/*
 * Carries a player's unlocked title ids and optional equipped title from the server to the client,
 * and replaces the client's copy with them. encode and decode must handle fields in the same
 * order: a count, that many ids, then a presence flag and, when set, the equipped id. handle
 * queues work on the main thread and runs ClientHandler only on the client distribution. Keeping
 * ClientHandler in its own nested class means Minecraft is referenced only when that client branch
 * runs.
 */
package net.Jalverix.zitoenpiece.data.titles.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.titles.TitleDataCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class CUpdateTitlesPacket {

    private final Set<String> unlocked;
    private final String equipped;

    public CUpdateTitlesPacket(Set<String> unlocked, String equipped) {
        this.unlocked = unlocked;
        this.equipped = equipped;
    }

    public static void encode(CUpdateTitlesPacket msg, PacketBuffer buf) {
        // The count goes first so decode knows how many strings follow; a set has no duplicates,
        // so the count matches the ids written.
        buf.writeInt(msg.unlocked.size());
        for (String id : msg.unlocked) {
            buf.func_180714_a(id);
        }

        // The flag lets a null equipped title travel: false writes no string, and decode turns it
        // back into null.
        buf.writeBoolean(msg.equipped != null);
        if (msg.equipped != null) {
            buf.func_180714_a(msg.equipped);
        }
    }

    public static CUpdateTitlesPacket decode(PacketBuffer buf) {
        int size = buf.readInt();
        Set<String> unlocked = new HashSet<>();
        // A count of zero or below skips the loop and yields an empty set.
        for (int i = 0; i < size; i++) {
            unlocked.add(buf.func_218666_n());
        }

        String equipped = buf.readBoolean() ? buf.func_218666_n() : null;

        return new CUpdateTitlesPacket(unlocked, equipped);
    }

    public static void handle(CUpdateTitlesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg));
        });
        // Marked handled right away, since the real work is queued rather than done inline.
        context.setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(CUpdateTitlesPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            PlayerEntity player = mc.field_71439_g;
            if (player == null) return;

            TitleDataCapability.get(player).ifPresent(data -> {
                // Clearing before addAll makes the client set an exact copy, so titles missing
                // from the packet disappear on the client.
                data.getUnlockedTitles().clear();
                data.getUnlockedTitles().addAll(msg.unlocked);
                // A null equipped value clears the client's equipped title.
                data.setEquippedTitle(msg.equipped);
            });
        }
    }
}
