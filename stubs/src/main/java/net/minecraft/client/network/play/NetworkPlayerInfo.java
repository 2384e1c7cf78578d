// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.network.play.NetworkPlayerInfo.
package net.minecraft.client.network.play;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

/** A line of the player list: profile, skin and latency. */
public class NetworkPlayerInfo {
    private final GameProfile profile;
    private ResourceLocation skin;
    private int latency;

    public NetworkPlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile func_178845_a() {
        return this.profile;
    }

    /** getSkinLocation */
    public ResourceLocation func_178837_g() {
        return this.skin != null ? this.skin : DefaultPlayerSkin.func_177334_a(this.profile.getId());
    }

    /** Sets the skin (a downloaded one). */
    public void setSkin(ResourceLocation skin) {
        this.skin = skin;
    }

    /** getModelName */
    public String func_178851_f() {
        return DefaultPlayerSkin.func_177332_b(this.profile.getId());
    }

    /** getLatency */
    public int func_178853_c() {
        return this.latency;
    }

    /** setLatency */
    public void func_178838_a(int latency) {
        this.latency = latency;
    }
}
