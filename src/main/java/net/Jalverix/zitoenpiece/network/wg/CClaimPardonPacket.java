/*
 * A client request, with no payload, to claim a pardon. On the server thread
 * PardonQuestHelper.tryClaim does the work, and a non-null return is shown to the player in gray
 * as the reason it failed. Success sends nothing from here.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.quests.pardon.PardonQuestHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

public class CClaimPardonPacket {

    /**
     * decode also uses this no-argument constructor, because nothing is written to the buffer.
     */
    public CClaimPardonPacket() {}

    public static void encode(CClaimPardonPacket pkt, PacketBuffer buf) {}

    public static CClaimPardonPacket decode(PacketBuffer buf) {
        return new CClaimPardonPacket();
    }

    public static void handle(CClaimPardonPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            String failure = PardonQuestHelper.tryClaim(player);
            if (failure != null) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + failure), player.func_110124_au());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
