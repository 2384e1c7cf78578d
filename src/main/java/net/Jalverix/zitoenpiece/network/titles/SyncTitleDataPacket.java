/*
 * Sends a player's title state from server to client as one NBT tag. On the client, it replaces
 * the local player's unlocked titles and equipped title with the tag's contents. handle queues the
 * work and runs it only on the client side through DistExecutor, and ClientHandler holds the code
 * that touches the client Minecraft instance.
 */
package net.Jalverix.zitoenpiece.network.titles;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.titles.TitleDataCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client: sync a player's unlocked titles + equipped title.
 */
public class SyncTitleDataPacket {

    private final CompoundNBT data;

    public SyncTitleDataPacket(CompoundNBT data) {
        this.data = data;
    }

    public static void encode(SyncTitleDataPacket packet, PacketBuffer buf) {
        buf.func_150786_a(packet.data);
    }

    public static SyncTitleDataPacket decode(PacketBuffer buf) {
        return new SyncTitleDataPacket(buf.func_150793_b());
    }

    public static void handle(SyncTitleDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Routing through DistExecutor keeps the client-only call from running on a dedicated
            // server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(packet));
        });
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(SyncTitleDataPacket packet) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no local player yet, the sync is dropped rather than kept for later.
            if (mc.field_71439_g == null) return;

            TitleDataCapability.get(mc.field_71439_g).ifPresent(titleData -> {
                // Clearing first makes the sync a full replacement, so titles no longer unlocked
                // on the server disappear here too.
                titleData.getUnlockedTitles().clear();

                CompoundNBT tag = packet.data;
                // A null tag leaves the unlocked list empty and returns before the equipped title
                // is touched, so the previous equipped id stays.
                if (tag == null) return;

                // The tag is the title storage's layout: title_0 to title_{count-1}, count, equipped.
                for (int i = 0; i < tag.func_74762_e("count"); i++) {
                    titleData.unlockTitle(tag.func_74779_i("title_" + i));
                }

                // A tag without the equipped key means nothing is equipped.
                if (tag.func_74764_b("equipped")) {
                    titleData.setEquippedTitle(tag.func_74779_i("equipped"));
                } else {
                    titleData.setEquippedTitle(null);
                }
            });
        }
    }
}
