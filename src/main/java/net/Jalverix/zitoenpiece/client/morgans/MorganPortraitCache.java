package net.Jalverix.zitoenpiece.client.morgans;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Resolves player skins for the photo viewer: from the local player,
 * the tab list, or a profile lookup for skins not known yet.
 */
@OnlyIn(Dist.CLIENT)
public final class MorganPortraitCache {

    /**
     * Concurrent collections, so reads and writes need no lock.
     */
    private static final Map<UUID, ResourceLocation> SKINS = new ConcurrentHashMap<>();
    private static final Set<UUID> REQUESTED = ConcurrentHashMap.newKeySet();

    private MorganPortraitCache() {
    }

    /** Live entity for the player if it is currently loaded, else null. */
    @Nullable
    public static PlayerEntity getEntity(UUID id) {
        if (id == null) {
            return null;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return null;
        }

        // The local player is returned directly, without a world lookup.
        if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(id)) {
            return mc.field_71439_g;
        }

        return mc.field_71441_e.func_217371_b(id);
    }

    /**
     * Best skin available for the player. Never returns null: before
     * the real skin arrives it falls back to the default skin, and the
     * real skin replaces it once it is known.
     */
    public static ResourceLocation getSkin(UUID id, String name) {
        if (id == null) {
            return DefaultPlayerSkin.func_177335_a();
        }

        Minecraft mc = Minecraft.func_71410_x();

        // the local player's own skin
        if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(id)) {
            return mc.field_71439_g.func_110306_p();
        }

        // tab list: already has the skin the server provides
        if (mc.field_71439_g != null && mc.field_71439_g.field_71174_a != null) {
            NetworkPlayerInfo info = mc.field_71439_g.field_71174_a.func_175102_a(id);
            if (info != null) {
                return info.func_178837_g();
            }
        }

        // Only skins from a profile lookup are stored here. The local-player and tab-list skins
        // are read fresh each call.
        ResourceLocation cached = SKINS.get(id);
        if (cached != null) {
            return cached;
        }

        // Until the lookup registers a skin, the default skin for this UUID is returned.
        request(id, name);
        return DefaultPlayerSkin.func_177334_a(id);
    }

    private static void request(UUID id, String name) {
        // One lookup per id until clear(). A failed lookup is not retried.
        if (!REQUESTED.add(id)) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        // A null or empty name becomes "Unknown" for the profile.
        GameProfile profile = new GameProfile(id, name == null || name.isEmpty() ? "Unknown" : name);

        // fillProfileProperties hits the network: never run it on the
        // render thread
        new Thread(() -> {
            try {
                GameProfile filled = mc.func_152347_ac().fillProfileProperties(profile, false);

                // Registration runs on the client thread. Only the SKIN texture is kept, and other
                // texture types are ignored.
                mc.execute(() -> mc.func_152342_ad().func_152790_a(filled,
                        (type, location, texture) -> {
                            if (type == MinecraftProfileTexture.Type.SKIN) {
                                SKINS.put(id, location);
                            }
                        }, false));
            } catch (Throwable ignored) {
                // on failure the default-skin fallback in getSkin() stays in use
            }
        }, "MorganSkin").start();
    }

    /** Drops every cached skin. */
    public static void clear() {
        // Clearing REQUESTED too lets the next getSkin start a fresh lookup.
        SKINS.clear();
        REQUESTED.clear();
    }
}
