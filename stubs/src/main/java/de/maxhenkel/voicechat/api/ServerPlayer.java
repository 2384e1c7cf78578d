// Stand-in for the voice chat mod's API: a player as the voice API sees it.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public class ServerPlayer {

    private final UUID uuid;

    public ServerPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }
}
