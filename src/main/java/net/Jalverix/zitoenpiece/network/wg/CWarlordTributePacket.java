package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client → Server. Player hands in tribute at a nearby WG Agent. */
public class CWarlordTributePacket {

    private final int entityId;

    public CWarlordTributePacket(int entityId) { this.entityId = entityId; }

    public static void encode(CWarlordTributePacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.entityId);
    }

    public static CWarlordTributePacket decode(PacketBuffer buf) {
        return new CWarlordTributePacket(buf.readInt());
    }

    public static void handle(CWarlordTributePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            Entity entity = player.func_71121_q().func_73045_a(pkt.entityId);
            // Dropped silently unless the id resolves to a WG Agent in the sender's world within
            // the 64 limit; this keeps the hand-in tied to a nearby agent.
            if (!(entity instanceof WGAgentEntity) || player.func_70068_e(entity) > 64) return;

            // tryHandInTribute returns null on success; any other text is a refusal and is shown
            // to the player in gray.
            String error = WarlordTaskHelper.tryHandInTribute(player);
            if (error != null) {
                player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + error),
                    Util.field_240973_b_);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
