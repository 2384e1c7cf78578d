/*
 * Sends a category name from client to server. There it is checked against
 * InvestigateAbility.CATEGORIES and, if listed, stored for the sender in ScoutCategoryStorage,
 * keyed by the player's func_110124_au value.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.profession.scout.InvestigateAbility;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client -> Server: stores the Scout's selected category for Investigate.
 */
public class CScoutCategorySelectPacket {
    private final String category;

    public CScoutCategorySelectPacket(String category) {
        this.category = category;
    }

    public static void encode(CScoutCategorySelectPacket packet, PacketBuffer buf) {
        buf.func_180714_a(packet.category);
    }

    public static CScoutCategorySelectPacket decode(PacketBuffer buf) {
        // Reads up to 32767 characters.
        return new CScoutCategorySelectPacket(buf.func_150789_c(32767));
    }

    public static void handle(CScoutCategorySelectPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // Validate category
            String category = message.category;
            boolean valid = false;
            // A linear, case-sensitive match using equals. An unknown name, or one with different
            // case, is dropped without a message, and any category stored earlier stays as it was.
            for (String c : InvestigateAbility.CATEGORIES) {
                if (c.equals(category)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) return;

            ScoutCategoryStorage.setCategory(player.func_110124_au(), category);
        });
        ctx.get().setPacketHandled(true);
    }
}
