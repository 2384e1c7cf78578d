/*
 * Fails when an event type taken by a mod handler is neither constructed in the sources under
 * stubs/src/main/java and src/main/java nor named in README.md's Events section. Handled types
 * come from reflection over target/classes. A method with one Event argument counts if it is
 * annotated @SubscribeEvent or is named in an addListener(Type::name) call in its class's source.
 * A type passes if it, or a subtype nested beside it, is built with new. Inside ForgeEventFactory
 * or ForgeHooks, the static method that builds it must also be called.
 */
package net.Jalverix.zitoenpiece;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Every event type that a handler of the mod takes (a {@code @SubscribeEvent} method, or a method handed to
 * {@code addListener}) is posted somewhere (the stand-in or the mod builds it: {@code new X(...)}, or calls the
 * ForgeEventFactory/ForgeHooks method that builds it), or the README's events section names it with its reason.
 */
class EventsPostedTest {
    /**
     * Captures the referenced name, so addListener(Handlers::onTick) yields onTick; a lambda
     * doesn't match, so that handler is found only through an annotation.
     */
    private static final Pattern LISTENER = Pattern.compile("addListener\\(\\s*[\\w.]+::(\\w+)\\s*\\)");
    private static final Pattern STATIC_METHOD = Pattern.compile("static\\s+[\\w<>\\[\\]., ?]+\\s+(\\w+)\\s*\\(");

    @Test
    void everyEventTheModTakesIsPostedOrNamedInTheReadme() throws Exception {
        // Both trees go into one map keyed by path, stubs first.
        Map<Path, String> sources = new LinkedHashMap<>(read(Paths.get("stubs/src/main/java")));
        sources.putAll(read(Paths.get("src/main/java")));
        String readme = new String(Files.readAllBytes(Paths.get("README.md")), StandardCharsets.UTF_8);
        int start = readme.indexOf("\n## Events");
        // The section ends at the next second-level heading or at the end of the file; with no
        // Events heading, named stays empty and every unposted type is reported.
        int end = readme.indexOf("\n## ", start + 1);
        String named = start < 0 ? "" : readme.substring(start, end < 0 ? readme.length() : end);
        List<String> missing = new ArrayList<>();
        for (Class<?> type : handledEventTypes()) {
            // Only the dotted path inside backticks counts, such as `PlayerEvent.StartTracking`.
            if (!isPosted(type, sources) && !named.contains("`" + path(type) + "`")) missing.add(path(type));
        }
        assertEquals(new ArrayList<>(), missing, "taken by the mod's handlers, never posted, not named in the README");
    }

    private static Set<Class<?>> handledEventTypes() throws IOException, ClassNotFoundException {
        Path classes = Paths.get("target/classes");
        // Ordered by class name, so a type taken by several handlers is checked once.
        Set<Class<?>> types = new TreeSet<>((a, b) -> a.getName().compareTo(b.getName()));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            if (name.contains(".mixin.")) continue;
            // Nested classes map to their top-level file, whose addListener names then apply to
            // each class in it.
            Path source = Paths.get("src/main/java", name.replaceAll("\\$.*", "").replace('.', File.separatorChar) + ".java");
            Set<String> listeners = new TreeSet<>();
            if (Files.exists(source)) {
                Matcher m = LISTENER.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
                while (m.find()) listeners.add(m.group(1));
            }
            // Loaded without running static initializers; inherited methods aren't checked.
            for (Method method : Class.forName(name, false, EventsPostedTest.class.getClassLoader()).getDeclaredMethods()) {
                if (method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])
                        && (method.isAnnotationPresent(SubscribeEvent.class) || listeners.contains(method.getName()))) {
                    types.add(method.getParameterTypes()[0]);
                }
            }
        }
        return types;
    }

    /** The type, or one of its subtypes declared beside it (a handler of PlayerInteractEvent gets them all), is built. */
    private static boolean isPosted(Class<?> type, Map<Path, String> sources) {
        // Climbing to the outermost class lets a handler of PlayerInteractEvent pass when one of
        // its nested subtypes is built.
        Class<?> top = type;
        while (top.getDeclaringClass() != null) top = top.getDeclaringClass();
        for (Class<?> candidate : nested(top)) {
            if (type.isAssignableFrom(candidate) && isBuilt(candidate, sources)) return true;
        }
        return false;
    }

    private static List<Class<?>> nested(Class<?> type) {
        List<Class<?>> all = new ArrayList<>();
        all.add(type);
        for (Class<?> inner : type.getDeclaredClasses()) all.addAll(nested(inner));
        return all;
    }

    private static boolean isBuilt(Class<?> type, Map<Path, String> sources) {
        // For PlayerEvent.StartTracking, k = 0 looks for new PlayerEvent.StartTracking( in every
        // file, with or without a package prefix; k = 1 looks for new StartTracking( only in
        // PlayerEvent.java or in a file that imports the nested class by its full name.
        String[] parts = path(type).split("\\.");
        String top = parts[0];
        String pkg = type.getPackage().getName();
        for (Map.Entry<Path, String> source : sources.entrySet()) {
            String text = source.getValue();
            String file = source.getKey().getFileName().toString();
            for (int k = 0; k < parts.length; k++) {
                String suffix = String.join(".", java.util.Arrays.copyOfRange(parts, k, parts.length));
                boolean inScope = k == 0 || file.equals(top + ".java")
                        || text.contains("import " + pkg + "." + String.join(".", java.util.Arrays.copyOfRange(parts, 0, k + 1)) + ";");
                if (!inScope) continue;
                Matcher m = Pattern.compile("new\\s+(?:[\\w.]+\\.)?" + Pattern.quote(suffix) + "\\s*[(<]").matcher(text);
                while (m.find()) {
                    // In the two factory files a match counts only if the static method holding it
                    // is called somewhere.
                    if (!file.equals("ForgeEventFactory.java") && !file.equals("ForgeHooks.java")) return true;
                    if (isCalled(file.replace(".java", ""), enclosingMethod(text, m.start()), sources)) return true;
                }
            }
        }
        return false;
    }

    /**
     * The last static method header before the position is taken as the method that holds it; the
     * result is null when none precedes it.
     */
    private static String enclosingMethod(String text, int at) {
        Matcher m = STATIC_METHOD.matcher(text.substring(0, at));
        String name = null;
        while (m.find()) name = m.group(1);
        return name;
    }

    private static boolean isCalled(String owner, String method, Map<Path, String> sources) {
        // Only calls written as Owner.method( are found, by text search over all sources.
        return method != null && sources.values().stream().anyMatch(text -> text.contains(owner + "." + method + "("));
    }

    /** The type's name as the source writes it: PlayerEvent.StartTracking. */
    private static String path(Class<?> type) {
        return type.getDeclaringClass() == null ? type.getSimpleName() : path(type.getDeclaringClass()) + "." + type.getSimpleName();
    }

    private static Map<Path, String> read(Path root) throws IOException {
        Map<Path, String> sources = new LinkedHashMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                sources.put(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return sources;
    }
}
