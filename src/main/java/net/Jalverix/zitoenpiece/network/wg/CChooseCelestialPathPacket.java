/*
 * A client request from a Celestial Dragon of the celestial branch, with two modes chosen by
 * beginRite. With beginRite set, it starts the trial for the track the player already holds,
 * provided their devotion has reached the Gods Blade requirement. Without it, it announces a heir
 * track once, storing the track and syncing devotion data to the client. A player outside the
 * celestial branch, or of any rank other than CELESTIAL_DRAGON, is ignored without a reply.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionManager;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

public class CChooseCelestialPathPacket {

    /**
     * The track is sent as an enum ordinal, and the server clamps it before using it as an index.
     */
    private final int trackOrdinal;
    private final boolean beginRite;

    public CChooseCelestialPathPacket(WGRank.Track track, boolean beginRite) {
        this.trackOrdinal = track.ordinal();
        this.beginRite = beginRite;
    }

    /**
     * decode uses this constructor because it has only the raw int, so the value may be out of
     * range until handle clamps it.
     */
    private CChooseCelestialPathPacket(int trackOrdinal, boolean beginRite) {
        this.trackOrdinal = trackOrdinal;
        this.beginRite = beginRite;
    }

    public static void encode(CChooseCelestialPathPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.trackOrdinal);
        buf.writeBoolean(pkt.beginRite);
    }

    public static CChooseCelestialPathPacket decode(PacketBuffer buf) {
        return new CChooseCelestialPathPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(CChooseCelestialPathPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IDevotionData data = DevotionCapability.get(player);
            if (data == null || !data.isInWG() || data.getBranch() != WGBranch.CELESTIAL) return;
            if (data.getRank() != WGRank.CELESTIAL_DRAGON) return;

            if (pkt.beginRite) {
                // Only valid if a path has already been announced
                if (data.getTrack() == WGRank.Track.NONE) return;

                // Must have reached Gods Blade threshold before taking the rite
                if (data.getDevotion() < WGRank.GODS_BLADE.getDevotionRequired()) {
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "You have not yet proven yourself."), player.func_110124_au());
                    return;
                }

                // The stored track picks the trial, so the packet's ordinal is ignored in this
                // mode.
                CelestialMissionManager.startTrial(player, data.getTrack());
                return;
            }

            // Heir Track announcement
            if (data.getTrack() != WGRank.Track.NONE) return; // already chosen

            // Clamping keeps the index inside the enum, so -2 becomes 0 and 50 becomes the last
            // index, and a bad ordinal cannot throw. NONE is then refused, because choosing it
            // would leave the track unset.
            int ordinal = Math.min(Math.max(pkt.trackOrdinal, 0), WGRank.Track.values().length - 1);
            WGRank.Track track = WGRank.Track.values()[ordinal];
            if (track == WGRank.Track.NONE) return;

            data.setTrack(track);
            // The sync comes after setTrack so the client receives the new track.
            DevotionSyncHandler.syncTo(player);

            player.func_145747_a(new StringTextComponent(track == WGRank.Track.ARMY
                    ? TextFormatting.WHITE + "You enter the training regime. Your duties begin."
                    : TextFormatting.WHITE + "You enter your House's service. Your duties begin."),
                    player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
