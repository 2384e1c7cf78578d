/*
 * Applies one manifestation packet to ManifestationClientHolder, either storing or removing that
 * player's entry.
 */
package net.Jalverix.zitoenpiece.client.haki;

import net.Jalverix.zitoenpiece.network.hakisystem.SManifestationPacket;

/**
 * Client-side handler that writes incoming {@link SManifestationPacket}s into
 * {@link ManifestationClientHolder}.
 */
public final class ManifestationClientHandler {

    private ManifestationClientHandler() {}

    public static void handle(SManifestationPacket pkt) {
        // An inactive packet removes the player's entry, so its type and imbuing flag are not
        // read.
        if (pkt.isActive()) {
            ManifestationClientHolder.set(pkt.getPlayerId(), pkt.getType(), pkt.isImbuing());
        } else {
            ManifestationClientHolder.clear(pkt.getPlayerId());
        }
    }
}
