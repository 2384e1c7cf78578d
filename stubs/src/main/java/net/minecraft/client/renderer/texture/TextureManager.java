// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.TextureManager.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ClasspathResourceManager;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * The textures by name; binding binds the texture (loaded first when not yet known), remembers the last one bound
 * and, while the host records (the console showing a screen), notes it.
 */
public class TextureManager {
    private final Map<ResourceLocation, Texture> textures = new HashMap<>();
    private final IResourceManager resources = new ClasspathResourceManager();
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
        if (location != null) {
            this.textures.computeIfAbsent(location, this::load).func_229148_d_();
        }
    }

    /**
     * A texture bound before it is known is loaded as the game loads it: the PNG of that name from the resources, else
     * the missing texture (16 by 16, blank here). The host has none of the game's own images: the default skins,
     * which a player without a skin of his own wears, are blank sheets of their size (64 by 64).
     */
    private Texture load(ResourceLocation location) {
        NativeImage image;
        try (IResource resource = this.resources.func_199002_a(location)) {
            image = NativeImage.func_195713_a(resource.func_199027_b());
        } catch (IOException e) {
            image = DefaultPlayerSkin.isDefaultSkin(location) ? new NativeImage(64, 64, true) : new NativeImage(16, 16, true);
        }
        return new DynamicTexture(image);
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
