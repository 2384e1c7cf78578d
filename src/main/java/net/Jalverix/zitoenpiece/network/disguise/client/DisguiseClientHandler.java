package net.Jalverix.zitoenpiece.network.disguise.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.disguise.DisguiseRenderCache;
import net.Jalverix.zitoenpiece.network.disguise.SDisguiseSyncPacket;
import net.minecraft.util.ResourceLocation;

/**
 * Client-side handler for {@link SDisguiseSyncPacket}. Holds the current disguise
 * (entity type registry name) per player UUID.
 */
public class DisguiseClientHandler {
    /**
     * Players with no entry have no disguise; an empty id removes the entry.
     */
    private static final Map<UUID, ResourceLocation> DISGUISES = new HashMap<>();

    public static void handle(SDisguiseSyncPacket pkt) {
        if (pkt.entityId.isEmpty()) {
            DISGUISES.remove(pkt.playerId);
        } else {
            ResourceLocation rl = ResourceLocation.func_208304_a(pkt.entityId);
            // An unparseable id leaves any previous disguise in place, but the render cache below
            // is still invalidated.
            if (rl != null) {
                DISGUISES.put(pkt.playerId, rl);
            }
        }
        // Cached render data for this player is now stale.
        DisguiseRenderCache.invalidate(pkt.playerId);
    }

    /**
     * Null when the player has no disguise.
     */
    @Nullable
    public static ResourceLocation get(UUID playerId) {
        return DISGUISES.get(playerId);
    }
}
