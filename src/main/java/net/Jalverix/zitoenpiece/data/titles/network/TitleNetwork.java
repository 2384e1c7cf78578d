/*
 * Builds a CUpdateTitlesPacket from the player's current unlocked set and equipped title and sends
 * it only to that player. It does nothing when the title capability is not registered or the
 * player lacks it.
 */
package net.Jalverix.zitoenpiece.data.titles.network;

import net.Jalverix.zitoenpiece.data.titles.TitleDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;

public class TitleNetwork {

    public static void sendToClient(ServerPlayerEntity player) {
        // If capability isn't registered, do nothing.
        if (TitleDataCapability.TITLE_DATA == null) return;

        TitleDataCapability.get(player).ifPresent(data -> {

            CUpdateTitlesPacket packet =
                    new CUpdateTitlesPacket(
                            data.getUnlockedTitles(),
                            data.getEquippedTitle()
                    );

            ModNetwork.sendToPlayer(packet, player);
        });
    }
}
