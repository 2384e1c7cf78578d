package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.network.EmotionSenseAggroPacket;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Drives Emotion Sense alerts. For each player with Emotion Sense,
 * scans mobs within {@value #SCAN_RADIUS} blocks every
 * {@value #SCAN_INTERVAL_TICKS} ticks. When the set of mobs targeting the
 * player differs from the last sent set, fires an
 * {@link EmotionSenseAggroPacket}.
 *
 * Mobs that newly target the player are reported to
 * {@link TrainingProgressHandler#onHostilitySensed}.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class EmotionSenseAggroHandler {

    private static final double SCAN_RADIUS = 32.0;
    private static final int SCAN_INTERVAL_TICKS = 20;

    /**
     * Maps a player UUID to the mob UUIDs last sent to that player. A missing entry is treated as
     * empty, and entries are removed only in onPlayerLogout.
     */
    private static final Map<UUID, Set<UUID>> LAST_SENT = new HashMap<>();

    private EmotionSenseAggroHandler() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases. Only END is used, so each tick
        // scans at most once.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // With an interval of 20, scans run on ticks 0, 20, 40 and so on, which is once a second
        // at 20 ticks per second.
        if (server.func_71259_af() % SCAN_INTERVAL_TICKS != 0) return;

        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            scanForPlayer(player);
        }
    }

    private static void scanForPlayer(ServerPlayerEntity player) {
        UUID playerId = player.func_110124_au();
        if (!HakiMasteryHelper.hasEmotionSense(player)) {
            // No longer permitted: send the empty packet exactly once so the
            // client's lingering set gets cleared.
            Set<UUID> lastSent = LAST_SENT.get(playerId);
            // The clearing packet is sent only if something non-empty was sent before. Storing the
            // empty set stops it from being resent.
            if (lastSent != null && !lastSent.isEmpty()) {
                LAST_SENT.put(playerId, Collections.emptySet());
                new EmotionSenseAggroPacket(Collections.emptyList()).sendToClient(player);
            }
            return;
        }

        // The filter compares func_70638_az to this player by reference. Mobs that fail
        // func_70089_S are never counted.
        List<MobEntity> nearby = player.field_70170_p.func_175647_a(
            MobEntity.class,
            player.func_174813_aQ().func_186662_g(SCAN_RADIUS),
            candidate -> candidate != null
                && candidate.func_70089_S()
                && candidate.func_70638_az() == player
        );

        Set<UUID> currentAggro;
        if (nearby.isEmpty()) {
            currentAggro = Collections.emptySet();
        } else {
            currentAggro = new HashSet<>(nearby.size());
            for (MobEntity mob : nearby) {
                currentAggro.add(mob.func_110124_au());
            }
        }

        Set<UUID> lastAggro = LAST_SENT.getOrDefault(playerId, Collections.emptySet());
        // Set equality ignores order, so a packet goes out only when membership changes. For
        // example, {A} becoming {A,B} sends a packet with one new hostile.
        if (!currentAggro.equals(lastAggro)) {
            // Report newly-sensed hostility (count entities that weren't
            // aggro before).
            int newHostiles = 0;
            // Only mobs missing from the last set count. Going from {A,B} to {B,C} reports 1, and
            // mobs that stop targeting the player are not subtracted.
            for (UUID id : currentAggro) if (!lastAggro.contains(id)) newHostiles++;
            if (newHostiles > 0) {
                TrainingProgressHandler.onHostilitySensed(player, newHostiles);
            }

            LAST_SENT.put(playerId, currentAggro);
            new EmotionSenseAggroPacket(currentAggro).sendToClient(player);
        }
    }

    /**
     * Drop the per-player diff cache when a player disconnects.
     */
    public static void onPlayerLogout(UUID playerId) {
        // Without this call, a departed player's entry stays in LAST_SENT.
        LAST_SENT.remove(playerId);
    }
}
