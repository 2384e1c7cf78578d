// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.LoadingModList.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

/**
 * The mods present, found before any of them is constructed: each {@code META-INF/mods.toml} on the class path
 * names the mods of its jar or directory.
 */
public class LoadingModList {
    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    /**
     * Reads mods.toml files from the class path; Forge finds mod files through its locators, such
     * as the mods folder.
     */
    LoadingModList(ClassLoader loader) {
        try {
            for (Enumeration<URL> e = loader.getResources("META-INF/mods.toml"); e.hasMoreElements();) {
                URL url = e.nextElement();
                URLConnection connection = url.openConnection();
                Path root = connection instanceof JarURLConnection
                        ? Paths.get(((JarURLConnection) connection).getJarFileURL().toURI())
                        : Paths.get(url.toURI()).getParent().getParent();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(reader).get("mods");
                    for (Config mod : mods) {
                        files.putIfAbsent(mod.get("modId"), new ModFileInfo(mod.get("modId"), root.toAbsolutePath().normalize()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mods' mods.toml files", e);
        }
    }

    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    public List<ModFileInfo> getModFiles() {
        return new ArrayList<>(files.values());
    }
}
