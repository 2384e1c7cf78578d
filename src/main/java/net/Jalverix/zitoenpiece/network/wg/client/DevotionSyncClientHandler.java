/*
 * Copies a devotion sync packet into the devotion data of the entity in field_71439_g on the
 * client. Branch, rank, devotion, cipher number, track and completed feats are all overwritten, so
 * the client ends up mirroring whatever the packet carries.
 */
package net.Jalverix.zitoenpiece.network.wg.client;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.network.wg.SDevotionSyncPacket;
import net.minecraft.client.Minecraft;

public final class DevotionSyncClientHandler {

    private DevotionSyncClientHandler() {}

    public static void handle(SDevotionSyncPacket pkt) {
        // Without this entity there is nothing to attach the data to, so the packet is dropped
        // rather than queued.
        if (Minecraft.func_71410_x().field_71439_g == null) return;

        IDevotionData data = DevotionCapability.get(Minecraft.func_71410_x().field_71439_g);
        if (data == null) return;

        // An empty name clears the branch. A name that matches no WGBranch constant makes valueOf
        // throw, and that case is also stored as null, so a bad value cannot break the handler.
        if (pkt.getBranchName().isEmpty()) {
            data.setBranch(null);
        } else {
            try {
                data.setBranch(WGBranch.valueOf(pkt.getBranchName()));
            } catch (Exception e) {
                data.setBranch(null);
            }
        }

        // Rank follows the same rule as branch: an empty or unknown name becomes null.
        if (pkt.getRankName().isEmpty()) {
            data.setRank(null);
        } else {
            try {
                data.setRank(WGRank.valueOf(pkt.getRankName()));
            } catch (Exception e) {
                data.setRank(null);
            }
        }

        data.setDevotion(pkt.getDevotion());
        data.setCipherPolNumber(pkt.getCipherPolNumber());

        // Unlike branch and rank, an empty or unknown track falls back to Track.NONE, never null.
        if (pkt.getTrackName().isEmpty()) {
            data.setTrack(WGRank.Track.NONE);
        } else {
            try {
                data.setTrack(WGRank.Track.valueOf(pkt.getTrackName()));
            } catch (Exception e) {
                data.setTrack(WGRank.Track.NONE);
            }
        }

        // The feat set is cleared first, so the packet's list replaces the client set. Feats
        // absent from the packet disappear here.
        data.clearFeats();
        for (String featId : pkt.getCompletedFeats()) {
            data.markFeatCompleted(featId);
        }
    }
}
