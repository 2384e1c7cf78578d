// Stand-in for Minecraft 1.16.5: net.minecraft.resources.IResourceManager.
package net.minecraft.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /** The resource at the location; throws FileNotFoundException if there is none. */
    IResource func_199002_a(ResourceLocation location) throws IOException;

    boolean func_219533_b(ResourceLocation location);
}
