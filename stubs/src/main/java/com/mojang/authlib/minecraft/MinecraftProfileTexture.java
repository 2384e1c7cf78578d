// Stand-in for Minecraft 1.16.5: com.mojang.authlib.minecraft.MinecraftProfileTexture.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public String getUrl() { return this.url; }

    public String getMetadata(String key) { return this.metadata == null ? null : this.metadata.get(key); }

    public enum Type {
        SKIN, CAPE, ELYTRA
    }
}
