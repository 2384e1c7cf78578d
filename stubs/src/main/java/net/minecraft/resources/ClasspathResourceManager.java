// Stand-in for Minecraft 1.16.5 resource loading: resources come from assets/<namespace>/<path> on the class path.
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.util.ResourceLocation;

public class ClasspathResourceManager implements IResourceManager {
    private static String pathOf(ResourceLocation location) {
        return "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }

    @Override
    public IResource func_199002_a(ResourceLocation location) throws IOException {
        // No resource packs are layered as in Minecraft: whichever match the class loader finds
        // first is used.
        InputStream stream = ClasspathResourceManager.class.getClassLoader().getResourceAsStream(pathOf(location));
        if (stream == null) {
            throw new FileNotFoundException(location.toString());
        }
        return new IResource() {
            @Override
            public ResourceLocation func_199029_a() {
                return location;
            }

            @Override
            public InputStream func_199027_b() {
                return stream;
            }

            @Override
            public String func_199026_d() {
                return "classpath";
            }

            @Override
            public void close() throws IOException {
                stream.close();
            }
        };
    }

    @Override
    public boolean func_219533_b(ResourceLocation location) {
        return ClasspathResourceManager.class.getClassLoader().getResource(pathOf(location)) != null;
    }
}
