// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * The textures by name; binding only remembers the last one bound and, while the host records (the console showing
 * a screen), notes it.
 */
public class TextureManager {
    private final Map<ResourceLocation, Texture> textures = new HashMap<>();
    private ResourceLocation bound;
    private Set<ResourceLocation> recorded;

    /** The host's record of the textures bound from now on (null stops it). */
    public void recordBound(Set<ResourceLocation> recorded) {
        this.recorded = recorded;
    }

    /** bind */
    public void func_110577_a(ResourceLocation location) {
        this.bound = location;
        if (this.recorded != null && location != null) {
            this.recorded.add(location);
        }
    }

    /** register */
    public void func_229263_a_(ResourceLocation location, Texture texture) {
        Texture old = this.textures.put(location, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** getTexture */
    public Texture func_229267_b_(ResourceLocation location) {
        return this.textures.get(location);
    }

    /** release */
    public void func_147645_c(ResourceLocation location) {
        Texture old = this.textures.remove(location);
        if (old != null) {
            old.close();
        }
    }

    /** The texture bound last. */
    public ResourceLocation getBound() {
        return this.bound;
    }
}
