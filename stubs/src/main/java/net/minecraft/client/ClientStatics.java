// Stand-in host part of the client: each joined player's client keeps its own copy of the mods' client-side state kept in static fields.
package net.minecraft.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

/**
 * In the game every client runs in a JVM of its own, so the state a mod keeps in static fields on the client side is
 * each client's own. Here the clients share one JVM: the mods' client-side mirrors of their player's state (their
 * classes named ...ClientState, ...ClientData or ...ClientHolder) keep a copy of their static fields (those not final)
 * for each client, put back when that client becomes the client of this JVM. A new client starts from the values the
 * classes were initialised with.
 */
final class ClientStatics {
    private static final Logger LOGGER = LogManager.getLogger();
    private static List<Field> fields;
    private static Map<Field, Object> initial;

    private ClientStatics() {
    }

    /** The values the fields hold now: those of the client of this JVM. */
    static Map<Field, Object> save() {
        Map<Field, Object> values = new LinkedHashMap<>();
        for (Field field : fields()) {
            try {
                values.put(field, field.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /** A client's values go back into the fields; a client new to the game (null) gets the initial ones. */
    static void restore(@Nullable Map<Field, Object> values) {
        fields();
        for (Map.Entry<Field, Object> value : (values == null ? initial : values).entrySet()) {
            try {
                value.getKey().set(null, value.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The mirrors' fields, found in the loaded mods' classes (each mirror initialised) the first time they are asked for. */
    private static synchronized List<Field> fields() {
        if (fields == null) {
            fields = new ArrayList<>();
            Map<String, ClassLoader> mirrors = new LinkedHashMap<>();
            for (ModContainer mod : ModList.get().getMods()) {
                ClassLoader loader = mod.getMod() == null ? ClientStatics.class.getClassLoader() : mod.getMod().getClass().getClassLoader();
                for (String name : mirrorClasses(Paths.get(mod.getLocation()))) {
                    mirrors.putIfAbsent(name, loader);
                }
            }
            for (Map.Entry<String, ClassLoader> mirror : mirrors.entrySet()) {
                try {
                    for (Field field : Class.forName(mirror.getKey(), true, mirror.getValue()).getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    LOGGER.warn("The client-side state of {} can't be kept per client: {}", mirror.getKey(), e.toString());
                }
            }
            initial = save();
        }
        return fields;
    }

    /** The names of the mirror classes in a mod's directory or jar. */
    private static List<String> mirrorClasses(Path location) {
        List<String> files = new ArrayList<>();
        try {
            if (Files.isDirectory(location)) {
                try (Stream<Path> walk = Files.walk(location)) {
                    walk.forEach(path -> files.add(location.relativize(path).toString().replace('\\', '/')));
                }
            } else if (Files.isRegularFile(location)) {
                try (JarFile jar = new JarFile(location.toFile())) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        files.add(entries.nextElement().getName());
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Can't list the classes of {}: {}", location, e.toString());
        }
        List<String> names = new ArrayList<>();
        for (String file : files) {
            String simple = file.substring(file.lastIndexOf('/') + 1);
            if (simple.contains("Client") && simple.matches("[^$]*(State|Data|Holder)\\.class")) {
                names.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
            }
        }
        return names;
    }
}
