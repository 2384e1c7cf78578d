/*
 * Checks that zitoenpiece.mixins.json matches the compiled mixin classes exactly. The JSON names
 * the mixin plugin and lists the mixins in two arrays, "mixins" and "client". Every listed name is
 * joined to the config's package, and a list that names a class twice fails the test. The set of
 * names must then equal the set of classes under that package whose class files carry @Mixin.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class MixinConfigTest {

    @Test
    void configNamesEveryMixinOfThePackageOnceAndNothingElse() throws Exception {
        JsonObject config;
        try (InputStreamReader reader = new InputStreamReader(
                MixinConfigTest.class.getResourceAsStream("/zitoenpiece.mixins.json"), StandardCharsets.UTF_8)) {
            config = new JsonParser().parse(reader).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // The plugin is compared by class name, so renaming or moving it means updating the JSON.
        assertEquals(JalverixPieceMixinPlugin.class.getName(), config.get("plugin").getAsString());

        List<String> named = new ArrayList<>();
        // Both sides count. A config entry "X" with package "p" becomes "p.X", matching the dotted
        // names read from the class files.
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement e : config.getAsJsonArray(side)) named.add(pkg + "." + e.getAsString());
        }
        // A sorted set drops repeats, so a list longer than its set means some name appears at
        // least twice.
        assertEquals(new TreeSet<>(named).size(), named.size(), "a mixin is named twice");
        // Comparing whole sets catches both a mixin missing from the config and a config entry
        // with no @Mixin class.
        assertEquals(mixinClassesIn(pkg), new TreeSet<>(named));
    }

    /** The classes of the package that carry @Mixin (kept in the class file only, so read with ASM). */
    private static TreeSet<String> mixinClassesIn(String pkg) throws URISyntaxException, Exception {
        // The directory holding the plugin's compiled class is used as the root. This needs the
        // classes to sit in a directory, because the package path is resolved and walked as files.
        Path root = Paths.get(JalverixPieceMixinPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(pkg.replace('.', '/')))) {
            TreeSet<String> result = new TreeSet<>();
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList())) {
                ClassNode node = new ClassNode();
                // SKIP_CODE leaves out method bodies; only the class header and its annotations
                // are needed.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                List<AnnotationNode> annotations = node.invisibleAnnotations == null ? new ArrayList<>() : node.invisibleAnnotations;
                if (annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))) {
                    // ASM gives internal names with slashes, which are turned into dotted names to
                    // match the config.
                    result.add(node.name.replace('/', '.'));
                }
            }
            return result;
        }
    }
}
