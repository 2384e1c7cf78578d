// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.network.play.ClientPlayNetHandler.
package net.minecraft.client.network.play;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

/** The client's side of the connection: here, the player list. */
public class ClientPlayNetHandler {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<>();

    /** Adds a player to the list (a player joined). */
    public NetworkPlayerInfo addPlayer(GameProfile profile) {
        return this.playerInfoMap.computeIfAbsent(profile.getId(), id -> new NetworkPlayerInfo(profile));
    }

    /** Removes a player from the list (a player left). */
    public void removePlayer(UUID id) {
        this.playerInfoMap.remove(id);
    }

    /** getOnlinePlayers */
    public Collection<NetworkPlayerInfo> func_175106_d() {
        return this.playerInfoMap.values();
    }

    /** getPlayerInfo by id */
    public NetworkPlayerInfo func_175102_a(UUID id) {
        return this.playerInfoMap.get(id);
    }

    /** getPlayerInfo by name */
    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo info : this.playerInfoMap.values()) {
            if (info.func_178845_a().getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
