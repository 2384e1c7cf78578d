// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.resources.LanguageManager, the client's language.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.LanguageMap;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

/**
 * On a resource reload it reads {@code assets/<namespace>/lang/<code>.json} of the game and of every loaded mod
 * (a later file's line wins over an earlier one's) and puts that language in use, as the game's client does.
 */
public class LanguageManager {
    private final String code;

    public LanguageManager(String code) {
        this.code = code;
    }

    /** onResourceManagerReload */
    public void func_195410_a(IResourceManager resourceManager) {
        List<String> namespaces = new ArrayList<>();
        namespaces.add("minecraft");
        for (ModContainer mod : ModList.get().getMods()) {
            namespaces.add(mod.getNamespace());
        }
        Map<String, String> texts = new HashMap<>();
        for (String namespace : namespaces) {
            ResourceLocation file = new ResourceLocation(namespace, "lang/" + this.code + ".json");
            if (!resourceManager.func_219533_b(file)) {
                continue;
            }
            try (IResource resource = resourceManager.func_199002_a(file); InputStream stream = resource.func_199027_b()) {
                LanguageMap.func_240593_a_(stream, texts::put);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        LanguageMap.func_240594_a_(new LanguageMap(texts));
    }
}
