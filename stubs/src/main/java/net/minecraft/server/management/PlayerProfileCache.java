// Stand-in for Minecraft 1.16.5: net.minecraft.server.management.PlayerProfileCache.
package net.minecraft.server.management;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class PlayerProfileCache {
    private final Map<UUID, GameProfile> byId = new HashMap<>();
    private final Map<String, GameProfile> byName = new HashMap<>();

    public void func_152649_a(GameProfile profile) {
        this.byId.put(profile.getId(), profile);
        this.byName.put(profile.getName().toLowerCase(java.util.Locale.ROOT), profile);
    }

    public GameProfile func_152652_a(UUID id) { return this.byId.get(id); }

    /**
     * A name not cached gives null here, whereas the game's cache asks the profile service.
     */
    public GameProfile func_152655_a(String name) { return this.byName.get(name.toLowerCase(java.util.Locale.ROOT)); }
}
