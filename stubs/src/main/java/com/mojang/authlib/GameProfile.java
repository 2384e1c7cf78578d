// Stand-in for Minecraft 1.16.5: com.mojang.authlib.GameProfile.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * Accepts a null id together with a blank name, unlike authlib, which throws
     * IllegalArgumentException then.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return this.id; }

    public String getName() { return this.name; }

    public boolean isComplete() { return this.id != null && this.name != null && !this.name.isEmpty(); }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GameProfile)) return false;
        GameProfile profile = (GameProfile) other;
        return java.util.Objects.equals(this.id, profile.id) && java.util.Objects.equals(this.name, profile.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.id, this.name);
    }

    @Override
    public String toString() {
        return "GameProfile{id=" + this.id + ", name=" + this.name + "}";
    }
}
