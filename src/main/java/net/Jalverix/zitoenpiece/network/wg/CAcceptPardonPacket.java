/*
 * A client request to start a pardon quest, which it names by its registry name as text of up to
 * 256 characters. On the server thread the text is parsed into a ResourceLocation, looked up in
 * the quest registry and handed to PardonQuestHelper.tryStart. A non-null return is a failure
 * reason shown to the player in gray; otherwise a confirmation is sent.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.quests.pardon.PardonQuestHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public class CAcceptPardonPacket {

    private final String questId;

    public CAcceptPardonPacket(String questId) {
        this.questId = questId;
    }

    public CAcceptPardonPacket(QuestId id) {
        // A quest without a registry name is sent as an empty string.
        this(id.getRegistryName() != null ? id.getRegistryName().toString() : "");
    }

    public static void encode(CAcceptPardonPacket pkt, PacketBuffer buf) {
        buf.func_211400_a(pkt.questId, 256);
    }

    public static CAcceptPardonPacket decode(PacketBuffer buf) {
        return new CAcceptPardonPacket(buf.func_150789_c(256));
    }

    public static void handle(CAcceptPardonPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ResourceLocation id = ResourceLocation.func_208304_a(pkt.questId);
            // The parse returns null for text that is not a valid resource location, so a
            // malformed id is dropped without a reply.
            if (id == null) return;
            QuestId quest = ModRegistries.QUESTS.getValue(id);
            String failure = PardonQuestHelper.tryStart(player, quest);
            if (failure != null) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + failure), player.func_110124_au());
                return;
            }
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "Do the work. Then we never met. (Check your Quests)"),
                    player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
