/*
 * Reads a texture's pixel width and height straight from its PNG header. It caches one two-element
 * array per ResourceLocation until clear() empties the cache.
 */
package net.Jalverix.zitoenpiece.client.morgans;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class MorganTextureSize {

    private static final Map<ResourceLocation, int[]> CACHE = new HashMap<>();

    private MorganTextureSize() {
    }

    /**
     * Returns {width, height}. Any read failure, or a side outside 1..8192, yields {512, 512}, and
     * that default is cached as well, so a failed lookup is not retried before clear(). For
     * example, a 1024x256 PNG gives {1024, 256} and a 16384-wide one gives {512, 512}.
     */
    public static int[] get(ResourceLocation texture) {
        int[] cached = CACHE.get(texture);
        if (cached != null) {
            // The cached array itself is returned, so a caller that writes into it changes what
            // later calls see.
            return cached;
        }

        int[] size = new int[]{512, 512};

        try {
            try (IResource resource = Minecraft.func_71410_x()
                    .func_195551_G()
                    .func_199002_a(texture);
                 InputStream is = resource.func_199027_b();
                 DataInputStream data = new DataInputStream(is)) {

                // PNG signature (8) + IHDR length (4) + chunk type (4), then width and height
                data.skipBytes(16);
                // DataInputStream reads big-endian ints, which matches PNG's byte order for the
                // IHDR width and height.
                int width = data.readInt();
                int height = data.readInt();

                if (width > 0 && height > 0 && width <= 8192 && height <= 8192) {
                    size = new int[]{width, height};
                }
            }
        } catch (Throwable ignored) {

        }

        CACHE.put(texture, size);
        return size;
    }

    public static void clear() {
        CACHE.clear();
    }
}
