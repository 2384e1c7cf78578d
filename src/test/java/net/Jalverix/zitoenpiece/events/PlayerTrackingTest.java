package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.age.AgeSyncPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket;
import net.Jalverix.zitoenpiece.network.limb.LimbSyncPacket;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.network.NetworkConnections;

/** A player who comes into view (joins the watcher's world) is synced to the watcher by the mod's tracking handlers. */
class PlayerTrackingTest {

    /** The messages the watcher is sent while the newcomer joins. */
    private static List<Object> sentToWatcherOnJoin(String watcherName, String newcomerName) {
        ServerPlayerEntity watcher = Game.join(watcherName);
        List<Object> sent = new ArrayList<>();
        NetworkConnections.setClientboundListener((player, message) -> {
            if (player == watcher) sent.add(message);
        });
        try {
            Game.join(newcomerName);
        } finally {
            NetworkConnections.setClientboundListener(null);
        }
        return sent;
    }

    // EVT-39 (mastery and age reach other players)
    @Test
    void aWatcherIsSentTheNewcomersHakiMasteryAndAge() {
        List<Object> sent = sentToWatcherOnJoin("EvtMasteryEye", "EvtMasteryNew");
        assertTrue(sent.stream().anyMatch(m -> m instanceof SyncHakiMasteryTargetPacket), sent.toString());
        assertTrue(sent.stream().anyMatch(m -> m instanceof AgeSyncPacket), sent.toString());
    }

    // EVT-54 (limb state reaches clients)
    @Test
    void aWatcherIsSentTheNewcomersLimbs() {
        List<Object> sent = sentToWatcherOnJoin("EvtLimbEye", "EvtLimbNew");
        assertTrue(sent.stream().anyMatch(m -> m instanceof LimbSyncPacket), sent.toString());
    }

    @Test
    void aWatcherIsSentTheNewcomersTrait() {
        List<Object> sent = sentToWatcherOnJoin("EvtTraitEye", "EvtTraitNew");
        assertTrue(sent.stream().anyMatch(m -> m instanceof SSyncTraitPacket), sent.toString());
    }
}
