/*
 * Handles a client's request to take a bounty. The server looks the target up across every board
 * and starts a hunt, or replies in red chat when the bounty can't be taken. The handler acts only
 * on client-to-server packets. It searches board types in declaration order at the current world
 * time and takes the first entry whose target type and key both match. A missing match, or any of
 * the four non-success results checked below, sends a chat message. Other results from
 * HuntManager.startHunt send nothing. Encode and decode write and read the int first, then the
 * key.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyBoardHelper;
import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.Jalverix.zitoenpiece.bounty.HuntManager;
import net.Jalverix.zitoenpiece.bounty.HuntResult;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

public class CHuntRequestPacket {
    private int targetType;
    private String targetKey;

    public CHuntRequestPacket() { }

    public CHuntRequestPacket(int targetType, String targetKey) {
        this.targetType = targetType;
        this.targetKey = targetKey;
    }

    public static CHuntRequestPacket decode(PacketBuffer buffer) {
        CHuntRequestPacket msg = new CHuntRequestPacket();
        msg.targetType = buffer.readInt();
        // The key is read with a 120 limit, so a longer key from the client would not decode.
        msg.targetKey = buffer.func_150789_c(120);
        return msg;
    }

    public static void handle(CHuntRequestPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayerEntity player = ctx.get().getSender();
                if (player == null) {
                    return;
                }
                // The int is mapped back by ordinal, so client and server must share the same
                // TargetType order.
                BountyEntry.TargetType type = BountyEntry.TargetType.byOrdinal(message.targetType);
                // This world time is passed to every board lookup below, so all boards are read at
                // the same moment.
                long gameTime = player.func_71121_q().func_82737_E();
                BountyEntry match = null;
                for (BoardType boardType : BoardType.values()) {
                    List<BountyEntry> entries = BountyBoardHelper.getBoardEntries(boardType, gameTime);
                    for (BountyEntry entry : entries) {
                        if (entry.getTargetType() == type && entry.getTargetKey().equals(message.targetKey)) {
                            match = entry;
                            // The inner break keeps the first match on one board. The check after
                            // the loop then skips the remaining board types, so an entry on an
                            // earlier board type wins.
                            break;
                        }
                    }
                    if (match != null) {
                        break;
                    }
                }
                // A request for a bounty the client saw earlier but that no board lists now ends
                // here, before any hunt is started.
                if (match == null) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.RED + "That bounty is no longer available."), player.func_110124_au());
                    return;
                }
                // Only the four results below get a message; any other result, success included,
                // is silent here.
                HuntResult result = HuntManager.startHunt(player, match);
                if (result == HuntResult.SELF_TARGET) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You cannot hunt yourself."), player.func_110124_au());
                } else if (result == HuntResult.NO_SPACE) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You need a free inventory slot to take this bounty."), player.func_110124_au());
                } else if (result == HuntResult.ALREADY_HUNTING) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You are already hunting someone."), player.func_110124_au());
                } else if (result == HuntResult.UNAVAILABLE) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.RED + "That bounty is no longer available."), player.func_110124_au());
                }
            });
        }
        // Wrong-direction packets are still marked handled even though their work is skipped.
        ctx.get().setPacketHandled(true);
    }

    public void encode(PacketBuffer buffer) {
        buffer.writeInt(targetType);
        buffer.func_180714_a(targetKey);
    }
}
