/*
 * Handles a client's request to give up warlord status, and the packet carries no data, so all
 * input comes from the sender. On the server thread it checks that the sender is a warlord and
 * removes them. It then clears their application, cleans orphaned warlord quests and syncs warlord
 * state to them and their crew. Finally it logs a news event and tells the player.
 */
package net.Jalverix.zitoenpiece.network.warlord;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.events.warlord.WarlordSyncHelper;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class CWarlordResignPacket {

    public static void encode(CWarlordResignPacket pkt, PacketBuffer buf) {}

    public static CWarlordResignPacket decode(PacketBuffer buf) {
        return new CWarlordResignPacket();
    }

    public static void handle(CWarlordResignPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();
            WarlordData data = WarlordData.get(world);
            // Non-warlords, and worlds without warlord data, stop here, so nothing below runs for
            // them.
            if (data == null || !data.isWarlord(player.func_110124_au())) return;

            // Removal comes before the sync calls so the state they send already reflects the
            // resignation.
            data.removeWarlord(player.func_110124_au());

            WarlordApplicationData appData = WarlordApplicationData.get(world);
            if (appData != null) appData.clearApplication(player.func_110124_au());

            WarlordTaskHelper.cleanOrphanedQuests(player);
            WarlordSyncHelper.syncToClient(player);
            WarlordSyncHelper.syncCrewMembers(player);

            MorganNewsWorldData news = MorganNewsWorldData.get(world);
            if (news != null) {
                // The current game time is recorded as the event time.
                news.recordEvent(player, "WARLORD_REVOKED", world.func_82737_E(),
                        "They surrendered the title of their own accord.");
            }

            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "You are no longer a Warlord of the Sea."),
                    Util.field_240973_b_);
        });
        ctx.get().setPacketHandled(true);
    }
}
