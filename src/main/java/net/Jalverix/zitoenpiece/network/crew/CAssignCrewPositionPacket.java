/*
 * Carries a captain's request from client to server to give a crew member a position, sent as the
 * member's UUID and the position's ordinal. On the server thread, handle checks that the sender
 * captains a crew and is not targeting themselves. It then stores the position under the crew's
 * name in the world's CrewPositionData. Finally it tells the captain and, if online, the target by
 * chat, then resyncs positions to the crew.
 */
package net.Jalverix.zitoenpiece.network.crew;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.data.crew.CrewPositionData;
import net.Jalverix.zitoenpiece.events.crew.CrewPositionEvents;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public class CAssignCrewPositionPacket {

    private final UUID targetUUID;
    /**
     * Ordinal of a CrewPosition. It is turned back into a value with CrewPosition.fromOrdinal only
     * on the server.
     */
    private final int positionOrdinal;

    public CAssignCrewPositionPacket(UUID targetUUID, int positionOrdinal) {
        this.targetUUID = targetUUID;
        this.positionOrdinal = positionOrdinal;
    }

    public static void encode(CAssignCrewPositionPacket pkt, PacketBuffer buf) {
        buf.func_179252_a(pkt.targetUUID);
        buf.writeInt(pkt.positionOrdinal);
    }

    public static CAssignCrewPositionPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the UUID is read before the int, matching the
        // order encode writes them.
        return new CAssignCrewPositionPacket(buf.func_179253_g(), buf.readInt());
    }

    public static void handle(CAssignCrewPositionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the body onto the server thread, so world data and players are not
        // touched from the network thread. setPacketHandled below runs at once, before the body.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ExtendedWorldData worldData = ExtendedWorldData.get();
            if (worldData == null) return;

            Crew crew = worldData.getCrewWithMember(player.func_110124_au());
            if (crew == null) return;

            Crew.Member captain = crew.getCaptain();
            // A crew with no captain rejects every sender, as does any member whose UUID differs
            // from the captain's.
            if (captain == null || !captain.getUUID().equals(player.func_110124_au())) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Only the captain can assign positions!"),
                        Util.field_240973_b_);
                return;
            }

            // This check comes after the captain check, so only a captain targeting themselves
            // sees this message.
            if (pkt.targetUUID.equals(player.func_110124_au())) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You're the captain!"),
                        Util.field_240973_b_);
                return;
            }

            Crew.Member target = crew.getMember(pkt.targetUUID);
            // A target who is not in the sender's crew is dropped with no chat message to anyone.
            if (target == null) return;

            CrewPosition newPosition = CrewPosition.fromOrdinal(pkt.positionOrdinal);
            CrewPositionData posData = CrewPositionData.get(player.func_71121_q());
            // Positions are keyed by crew name plus member UUID, and NONE is passed in like any
            // other position.
            posData.setPosition(crew.getName(), pkt.targetUUID, newPosition);

            // NONE is shown as the word None rather than through getDisplayName.
            String posName = newPosition == CrewPosition.NONE ? "None" : newPosition.getDisplayName();
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + target.getUsername() +
                            TextFormatting.YELLOW + " assigned as: " + TextFormatting.WHITE + posName),
                    Util.field_240973_b_);

            // The target may be offline, in which case only the captain is told, but the stored
            // position has already changed.
            ServerPlayerEntity targetPlayer = player.field_71133_b.func_184103_al().func_177451_a(pkt.targetUUID);
            if (targetPlayer != null) {
                if (newPosition != CrewPosition.NONE) {
                    targetPlayer.func_145747_a(new StringTextComponent(
                            TextFormatting.GOLD + "You have been appointed " +
                                    TextFormatting.WHITE + newPosition.getDisplayName() +
                                    TextFormatting.GOLD + "!"),
                            Util.field_240973_b_);
                } else {
                    targetPlayer.func_145747_a(new StringTextComponent(
                            TextFormatting.GRAY + "You have been removed from your post."),
                            Util.field_240973_b_);
                }
            }

            // Runs last, after setPosition, so the sync it sends can read the new assignment.
            CrewPositionEvents.sendCrewPositionsToCrew(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
