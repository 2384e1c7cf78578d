// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.resources.SkinManager.
package net.minecraft.client.resources;

import java.util.Collections;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.util.ResourceLocation;

/** Skins of profiles: there is no skin server, so a profile has no textures and the default skin stays. */
public class SkinManager {
    /** getInsecureSkinInformation: the textures a profile names (none here) */
    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> func_152788_a(GameProfile profile) {
        return Collections.emptyMap();
    }

    /** registerTexture: the location a downloaded texture would be known by */
    public ResourceLocation func_152792_a(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        return new ResourceLocation("skins/" + Integer.toHexString(texture.hashCode()));
    }

    /** registerSkins: hands each texture of the profile to the callback (none here) */
    public void func_152790_a(GameProfile profile, ISkinAvailableCallback callback, boolean requireSecure) {
        for (Map.Entry<MinecraftProfileTexture.Type, MinecraftProfileTexture> entry
                : this.func_152788_a(profile).entrySet()) {
            callback.onSkinTextureAvailable(entry.getKey(), this.func_152792_a(entry.getValue(), entry.getKey()),
                    entry.getValue());
        }
    }

    @FunctionalInterface
    public interface ISkinAvailableCallback {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, ResourceLocation location,
                MinecraftProfileTexture texture);
    }
}
