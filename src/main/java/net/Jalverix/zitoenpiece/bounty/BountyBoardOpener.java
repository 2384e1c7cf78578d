/*
 * Opens a board for one player on the server by collecting that board's entries at the world's
 * current game time and sending them to that player in one packet.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.List;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.SOpenBountyBoardPacket;
import net.minecraft.entity.player.ServerPlayerEntity;

public class BountyBoardOpener {

    public static void open(ServerPlayerEntity player, BoardType boardType) {
        long gameTime = player.func_71121_q().func_82737_E();
        List<BountyEntry> entries = BountyBoardHelper.getBoardEntries(boardType, gameTime);
        ModNetwork.sendToPlayer(new SOpenBountyBoardPacket(boardType, entries), player);
    }
}
