/*
 * Carries a title id from client to server. On the server thread, the title is equipped only if
 * the player has it unlocked and TitleRegistry.canEquip allows it. Every path that reaches the
 * title data ends with TitleSync.sync, so the client's copy is refreshed whether the request
 * succeeded or not. If the title capability is absent, nothing happens.
 */
package net.Jalverix.zitoenpiece.network.titles;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.titles.TitleDataCapability;
import net.Jalverix.zitoenpiece.data.titles.TitleRegistry;
import net.Jalverix.zitoenpiece.data.titles.TitleSync;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client -> Server: change the player's equipped title.
 * Empty string unequips (keeps unlocks).
 */
public class EquipTitlePacket {

    private final String titleId;

    public EquipTitlePacket(String titleId) {
        this.titleId = titleId;
    }

    public static void encode(EquipTitlePacket packet, PacketBuffer buf) {
        buf.func_180714_a(packet.titleId);
    }

    public static EquipTitlePacket decode(PacketBuffer buf) {
        // Reads at most 32767 characters, which bounds the id a client can send.
        return new EquipTitlePacket(buf.func_150789_c(32767));
    }

    public static void handle(EquipTitlePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            TitleDataCapability.get(player).ifPresent(titleData -> {
                String id = packet.titleId;

                if (id.isEmpty()) {
                    titleData.setEquippedTitle(null);
                    TitleSync.sync(player);
                    return;
                }

                // A locked or disallowed id does not keep the previously equipped title. It clears
                // it, the same outcome as sending an empty string.
                if (!titleData.isUnlocked(id)) {
                    titleData.setEquippedTitle(null);
                    TitleSync.sync(player);
                    return;
                }

                if (!TitleRegistry.canEquip(player, id)) {
                    titleData.setEquippedTitle(null);
                    TitleSync.sync(player);
                    return;
                }

                titleData.setEquippedTitle(id);
                TitleSync.sync(player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
