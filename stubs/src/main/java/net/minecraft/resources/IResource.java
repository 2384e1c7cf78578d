// Stand-in for Minecraft 1.16.5: net.minecraft.resources.IResource.
package net.minecraft.resources;

import java.io.Closeable;
import java.io.InputStream;
import net.minecraft.util.ResourceLocation;

public interface IResource extends Closeable {
    ResourceLocation func_199029_a();

    InputStream func_199027_b();

    String func_199026_d();
}
