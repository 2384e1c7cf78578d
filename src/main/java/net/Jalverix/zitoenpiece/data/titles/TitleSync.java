package net.Jalverix.zitoenpiece.data.titles;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.titles.SyncTitleDataPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/**
 * Helper for syncing a player's title data to the client.
 */
public class TitleSync {

    /**
     * Sends the player's title capability data to the client.
     *
     * @param player server-side player whose title data should be synced
     */
    public static void sync(ServerPlayerEntity player) {
        // Capability registry wasn't ready / not registered? Nothing to sync.
        if (TitleDataCapability.TITLE_DATA == null || TitleDataCapability.TITLE_DATA.getStorage() == null) return;

        // Players without the title capability get no packet. The cast assumes the storage writes
        // a CompoundNBT.
        TitleDataCapability.get(player).ifPresent(cap -> {

            // Serialize through the capability's storage.
            CompoundNBT tag = (CompoundNBT) TitleDataCapability.TITLE_DATA
                    .getStorage()
                    .writeNBT(TitleDataCapability.TITLE_DATA, cap, null);

            // A null tag is skipped instead of being sent.
            if (tag == null) return;

            ModNetwork.sendToPlayer(new SyncTitleDataPacket(tag), player);
        });
    }
}
