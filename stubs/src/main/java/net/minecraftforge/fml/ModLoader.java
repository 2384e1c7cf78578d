// Stand-in for Forge 1.16.5: net.minecraftforge.fml.ModLoader, which finds, constructs and sets up the mods.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.VanillaEntries;

/**
 * The loader of this host. {@link #loadMods()} scans the class path (directories, and the jars that hold mods or
 * this host) for classes annotated {@code @Mod} and {@code @Mod.EventBusSubscriber}, and for {@code @CapabilityInject}
 * and {@code @ObjectHolder} fields, without loading any class to do so. The mods found with this host (the base mod's
 * stand-in) come first, then the others in class path order. The game's own registry entries are registered first
 * (VanillaEntries). Each mod is constructed with its mod bus active, then
 * its event bus subscribers are registered on their bus; then the registries are made and filled, entity attributes
 * created, the COMMON and CLIENT configs loaded, and the common setup, client setup (after which the client takes in
 * the key bindings and renderers the mods registered) and IMC events fired, each
 * stage's enqueued work run in order after it. SERVER configs load when the server starts (ServerLifecycleHooks).
 */
public final class ModLoader {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ModLoader INSTANCE = new ModLoader();

    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);
    private static final String CAPABILITY_INJECT = "Lnet/minecraftforge/common/capabilities/CapabilityInject;";
    private static final String OBJECT_HOLDER = "Lnet/minecraftforge/registries/ObjectHolder;";

    private final List<ModContainer> loaded = new ArrayList<>();
    private final List<ObjectHolderField> objectHolders = new ArrayList<>();
    private boolean loading;
    private File configDirectory = new File(System.getProperty("forge.configDir", "config"));

    private ModLoader() {
    }

    public static ModLoader get() {
        return INSTANCE;
    }

    /** The directory config files are read from (default: ./config, or the system property forge.configDir). */
    public void setConfigDirectory(File directory) {
        this.configDirectory = directory;
    }

    public File getConfigDirectory() {
        return configDirectory;
    }

    public synchronized List<ModContainer> getLoadedMods() {
        return Collections.unmodifiableList(new ArrayList<>(loaded));
    }

    public synchronized boolean hasLoaded() {
        return !loaded.isEmpty();
    }

    /**
     * Finds and loads the mods on the class path of this JVM (with the jars a manifest Class-Path names) with the
     * context class loader. The mods load once per JVM: a later call answers the mods already loaded.
     */
    public List<ModContainer> loadMods() {
        List<Path> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addWithManifestClassPath(roots, Paths.get(entry));
            }
        }
        // A launcher that runs the game in its own class loader (as a build tool does) names the class path there.
        for (ClassLoader loader = classLoader(); loader != null; loader = loader.getParent()) {
            if (loader instanceof java.net.URLClassLoader) {
                for (java.net.URL url : ((java.net.URLClassLoader) loader).getURLs()) {
                    try {
                        addWithManifestClassPath(roots, Paths.get(url.toURI()));
                    } catch (java.net.URISyntaxException | IllegalArgumentException e) {
                        LOGGER.debug("Skipping class path entry {}", url);
                    }
                }
            }
        }
        return loadMods(roots, classLoader());
    }

    private static void addWithManifestClassPath(List<Path> roots, Path entry) {
        if (roots.contains(entry)) {
            return;
        }
        roots.add(entry);
        if (!Files.isRegularFile(entry) || !entry.toString().endsWith(".jar")) {
            return;
        }
        try (java.util.jar.JarFile jar = new java.util.jar.JarFile(entry.toFile())) {
            java.util.jar.Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(java.util.jar.Attributes.Name.CLASS_PATH);
            if (classPath == null) {
                return;
            }
            for (String item : classPath.trim().split("\\s+")) {
                if (item.isEmpty()) {
                    continue;
                }
                try {
                    java.net.URI uri = entry.toUri().resolve(item);
                    addWithManifestClassPath(roots, Paths.get(uri));
                } catch (IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
                    LOGGER.debug("Skipping class path entry {} of {}", item, entry);
                }
            }
        } catch (IOException e) {
            LOGGER.debug("Cannot read the manifest of {}", entry);
        }
    }

    /**
     * Finds and loads the mods among these class path roots (directories or jars); the class loader loads their
     * classes. The mods load once per JVM: a later call answers the mods already loaded.
     */
    public synchronized List<ModContainer> loadMods(List<Path> roots, ClassLoader loader) {
        if (loading) {
            throw new IllegalStateException("The mods are being loaded");
        }
        if (!loaded.isEmpty()) {
            return getLoadedMods();
        }
        loading = true;
        try {
            VanillaEntries.register();
            List<ScannedClass> scanned = scan(orderRoots(roots));
            List<ModContainer> mods = construct(scanned, loader);
            loaded.addAll(mods);
            fireRegistryEvents(mods);
            createAttributes(mods);
            loadConfigs(ModConfig.Type.COMMON);
            if (FMLEnvironment.dist == Dist.CLIENT) {
                loadConfigs(ModConfig.Type.CLIENT);
            }
            dispatchParallel(mods, (container, work) -> new FMLCommonSetupEvent(container, work));
            if (FMLEnvironment.dist == Dist.CLIENT) {
                dispatchParallel(mods, (container, work) -> new FMLClientSetupEvent(Minecraft::func_71410_x, container, work));
                for (ModContainer container : mods) {
                    Minecraft.func_71410_x().loadClientRegistries(container.getEventBus());
                }
                Minecraft.func_71410_x().func_135016_M().func_195410_a(Minecraft.func_71410_x().func_195551_G());
            }
            dispatchParallel(mods, (container, work) -> new InterModEnqueueEvent(container, work));
            dispatchParallel(mods, (container, work) -> new InterModProcessEvent(container, work));
            dispatchParallel(mods, (container, work) -> new FMLLoadCompleteEvent(container, work));
            return getLoadedMods();
        } finally {
            loading = false;
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ModLoader.class.getClassLoader();
    }

    // ---- scanning ----

    private static List<Path> orderRoots(List<Path> roots) {
        // Forge orders mods by the dependencies declared in their mods.toml. Here the host's root
        // comes first and the other roots keep class path order, so a mod has no way to ask to
        // load after another.
        Path host = hostRoot();
        List<Path> ordered = new ArrayList<>();
        for (Path root : roots) {
            Path normal = root.toAbsolutePath().normalize();
            if (host != null && normal.equals(host)) {
                ordered.add(0, normal);
            } else if (!ordered.contains(normal)) {
                ordered.add(normal);
            }
        }
        return ordered;
    }

    private static Path hostRoot() {
        try {
            CodeSource source = ModLoader.class.getProtectionDomain().getCodeSource();
            return source == null ? null : Paths.get(source.getLocation().toURI()).toAbsolutePath().normalize();
        } catch (URISyntaxException | SecurityException e) {
            return null;
        }
    }

    private List<ScannedClass> scan(List<Path> roots) {
        List<ScannedClass> result = new ArrayList<>();
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList())) {
                            try (InputStream in = Files.newInputStream(file)) {
                                addScanned(result, root, in);
                            }
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (ZipFile jar = new ZipFile(root.toFile())) {
                        if (!holdsMods(jar)) {
                            continue;
                        }
                        List<ZipEntry> entries = new ArrayList<>();
                        for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements();) {
                            ZipEntry entry = e.nextElement();
                            if (entry.getName().endsWith(".class")) {
                                entries.add(entry);
                            }
                        }
                        entries.sort((a, b) -> a.getName().compareTo(b.getName()));
                        for (ZipEntry entry : entries) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                addScanned(result, root, in);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Failed to scan " + root, e);
            }
        }
        return result;
    }

    /** A jar is scanned when it is a mod (has a mods.toml) or holds this host. */
    private static boolean holdsMods(ZipFile jar) {
        // Here mods.toml only decides whether a jar is scanned, and its contents are never read:
        // each mod id comes from the @Mod value. Forge takes mod ids and metadata from mods.toml
        // and expects a matching @Mod class for each.
        if (jar.getEntry("META-INF/mods.toml") != null) {
            return true;
        }
        return jar.getEntry("net/minecraftforge/fml/ModLoader.class") != null;
    }

    private static void addScanned(List<ScannedClass> result, Path root, InputStream in) throws IOException {
        ScannedClass scanned = new ScannedClass(root);
        new ClassReader(in).accept(scanned.visitor(), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (scanned.isInteresting()) {
            result.add(scanned);
        }
    }

    // ---- construction ----

    private List<ModContainer> construct(List<ScannedClass> scanned, ClassLoader loader) {
        List<ModContainer> mods = new ArrayList<>();
        Map<String, ScannedClass> modClasses = new LinkedHashMap<>();
        for (ScannedClass c : scanned) {
            if (c.modId != null) {
                if (modClasses.containsKey(c.modId)) {
                    throw new IllegalStateException("Found two mods with id " + c.modId + ": " + modClasses.get(c.modId).name + " and " + c.name);
                }
                modClasses.put(c.modId, c);
                ModContainer container = new ModContainer(c.modId, c.root.toString());
                mods.add(container);
                ModList.get().add(container);
            }
        }
        // capability and object holder fields are known before any mod code runs; the class annotations of each mod
        // file are kept for the mods to read (ModList.getAllScanData)
        Map<Path, ModFileScanData> scanData = new LinkedHashMap<>();
        // Only class annotations reach the scan data here, each as a bare annotation type and
        // class. Forge's scan data also records field and method annotations, with their member
        // names and values.
        for (ScannedClass c : scanned) {
            for (String annotation : c.annotations) {
                scanData.computeIfAbsent(c.root, root -> new ModFileScanData()).getAnnotations()
                        .add(new ModFileScanData.AnnotationData(Type.getType(annotation), Type.getObjectType(c.name.replace('.', '/'))));
            }
            for (String[] target : c.capabilityFields) {
                addCapabilityInjection(loader, c.name, target[0], target[1], false);
            }
            for (String[] target : c.capabilityMethods) {
                addCapabilityInjection(loader, c.name, target[0], target[1], true);
            }
            for (String[] holder : c.objectHolderFields) {
                objectHolders.add(new ObjectHolderField(loader, c.name, holder[0], holder[1], holder[2], modIdFor(c, modClasses)));
            }
        }
        ModList.get().setScanData(new ArrayList<>(scanData.values()));
        for (ModContainer container : mods) {
            ScannedClass modClass = modClasses.get(container.getModId());
            ModLoadingContext.get().setActiveContainer(container);
            try {
                LOGGER.info("Loading mod {} ({})", container.getModId(), modClass.name);
                Class<?> type = Class.forName(modClass.name, true, loader);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                container.setMod(constructor.newInstance());
                for (ScannedClass c : scanned) {
                    if (c.subscriber && container.getModId().equals(modIdFor(c, modClasses))) {
                        registerSubscriber(container, c, loader);
                    }
                }
            } catch (InvocationTargetException e) {
                // Here the first failing mod stops loading at once. Forge gathers the errors of
                // all mods in a stage and reports them together.
                throw new ModLoadingException(container, "constructing " + modClass.name, e.getCause());
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new ModLoadingException(container, "constructing " + modClass.name, e);
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
        return mods;
    }

    /** The mod a class belongs to: the one it names, else the mod of its class path root whose package holds it. */
    private static String modIdFor(ScannedClass c, Map<String, ScannedClass> modClasses) {
        if (c.subscriberModId != null && !c.subscriberModId.isEmpty()) {
            return c.subscriberModId;
        }
        String best = null;
        int bestLength = -1;
        for (ScannedClass mod : modClasses.values()) {
            if (!mod.root.equals(c.root)) {
                continue;
            }
            String modPackage = packageOf(mod.name);
            int length = c.name.startsWith(modPackage + ".") ? modPackage.length() : 0;
            if (length > bestLength) {
                best = mod.modId;
                bestLength = length;
            }
        }
        return best;
    }

    private static String packageOf(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? "" : className.substring(0, dot);
    }

    private static void registerSubscriber(ModContainer container, ScannedClass c, ClassLoader loader) throws ClassNotFoundException {
        if (!c.subscriberSides.contains(FMLEnvironment.dist.name())) {
            return;
        }
        Class<?> type = Class.forName(c.name, true, loader);
        if ("MOD".equals(c.subscriberBus)) {
            container.getEventBus().register(type);
        } else {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(type);
        }
    }

    private static void addCapabilityInjection(ClassLoader loader, String owner, String member, String capabilityType, boolean method) {
        CapabilityManager.INSTANCE.addInjectionTarget(capabilityType, capability -> {
            try {
                Class<?> type = Class.forName(owner, true, loader);
                if (method) {
                    for (Method m : type.getDeclaredMethods()) {
                        if (m.getName().equals(member) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                            m.setAccessible(true);
                            m.invoke(null, capability);
                        }
                    }
                } else {
                    setStaticField(type.getDeclaredField(member), capability);
                }
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to inject capability " + capabilityType + " into " + owner + "." + member, e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to inject capability " + capabilityType + " into " + owner + "." + member, e);
            }
        });
    }

    /** Sets a static field, final or not, as the game's loader does for holders. */
    static void setStaticField(Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        if (!Modifier.isFinal(field.getModifiers())) {
            field.set(null, value);
            return;
        }
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException e) {
            throw new IllegalStateException("Cannot set final field " + field, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot set final field " + field, e.getCause());
        }
    }

    // ---- registries ----

    private void fireRegistryEvents(List<ModContainer> mods) {
        dispatch(mods, container -> new RegistryEvent.NewRegistry());
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistriesInEventOrder()) {
            fireRegister(mods, registry);
            registry.updateHolders();
            applyObjectHolders(registry);
        }
    }

    private static <T> void fireRegister(List<ModContainer> mods, ForgeRegistry<T> registry) {
        dispatch(mods, container -> new RegistryEvent.Register<T>(registry.getRegistryName(), registry));
    }

    private void applyObjectHolders(IForgeRegistry<?> registry) {
        for (ObjectHolderField holder : objectHolders) {
            holder.apply(registry);
        }
    }

    private static void createAttributes(List<ModContainer> mods) {
        dispatch(mods, container -> ForgeHooks.newAttributeCreationEvent());
        dispatch(mods, container -> ForgeHooks.newAttributeModificationEvent());
        ForgeHooks.finishAttributeModification();
    }

    // ---- configs ----

    /** Loads each registered config of this type from the config directory and fires ModConfig.Loading on its mod's bus. */
    public void loadConfigs(ModConfig.Type type) {
        configDirectory.mkdirs();
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) {
                    ModConfig.Loading event = config.load(configDirectory);
                    postWithContext(container, event);
                }
            }
        }
    }

    /** Rereads every loaded config from its file, as Forge does when the file changes, and fires ModConfig.Reloading on its mod's bus. */
    public void reloadConfigs() {
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getSpec().isLoaded()) postWithContext(container, config.reload(configDirectory));
            }
        }
    }

    /** Forgets what the configs of this type loaded; their values answer their defaults again. */
    public void unloadConfigs(ModConfig.Type type) {
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) {
                    config.getSpec().setConfig(null);
                }
            }
        }
    }

    // ---- dispatch ----

    private static void dispatch(List<ModContainer> mods, Function<ModContainer, ? extends Event> eventFactory) {
        for (ModContainer container : mods) {
            postWithContext(container, eventFactory.apply(container));
        }
    }

    private static void postWithContext(ModContainer container, Event event) {
        ModContainer previous = ModLoadingContext.get().getActiveContainer();
        ModLoadingContext.get().setActiveContainer(container);
        try {
            container.getEventBus().post(event);
        } catch (RuntimeException | LinkageError e) {
            throw new ModLoadingException(container, "handling " + event.getClass().getName(), e);
        } finally {
            ModLoadingContext.get().setActiveContainer(previous);
        }
    }

    private interface ParallelEventFactory {
        Event create(ModContainer container, List<Runnable> work);
    }

    /**
     * Forge posts these lifecycle events to all mods at the same time on worker threads. Here each
     * mod's bus is posted in turn on the calling thread. Then the work that the mods queued on the
     * event runs in mod order, with each task's mod set as the active container.
     */
    private static void dispatchParallel(List<ModContainer> mods, ParallelEventFactory factory) {
        List<Runnable> work = new ArrayList<>();
        for (ModContainer container : mods) {
            List<Runnable> modWork = new ArrayList<>();
            postWithContext(container, factory.create(container, modWork));
            for (Runnable task : modWork) {
                work.add(() -> {
                    ModContainer previous = ModLoadingContext.get().getActiveContainer();
                    ModLoadingContext.get().setActiveContainer(container);
                    try {
                        task.run();
                    } catch (RuntimeException | LinkageError e) {
                        throw new ModLoadingException(container, "running enqueued work", e);
                    } finally {
                        ModLoadingContext.get().setActiveContainer(previous);
                    }
                });
            }
        }
        for (Runnable task : work) {
            task.run();
        }
    }

    // ---- scan results ----

    private static final class ScannedClass {
        final Path root;
        String name;
        String modId;
        boolean subscriber;
        String subscriberModId;
        final List<String> annotations = new ArrayList<>();
        String subscriberBus = "FORGE";
        List<String> subscriberSides = new ArrayList<>(java.util.Arrays.asList("CLIENT", "DEDICATED_SERVER"));
        final List<String[]> capabilityFields = new ArrayList<>();
        final List<String[]> capabilityMethods = new ArrayList<>();
        final List<String[]> objectHolderFields = new ArrayList<>();

        ScannedClass(Path root) {
            this.root = root;
        }

        boolean isInteresting() {
            return modId != null || subscriber || !annotations.isEmpty() || !capabilityFields.isEmpty() || !capabilityMethods.isEmpty() || !objectHolderFields.isEmpty();
        }

        ClassVisitor visitor() {
            return new ClassVisitor(Opcodes.ASM9) {
                @Override
                public void visit(int version, int access, String internalName, String signature, String superName, String[] interfaces) {
                    name = internalName.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    annotations.add(descriptor);
                    if (MOD.equals(descriptor)) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if ("value".equals(key)) {
                                    modId = (String) value;
                                }
                            }
                        };
                    }
                    if (SUBSCRIBER.equals(descriptor)) {
                        subscriber = true;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if ("modid".equals(key)) {
                                    subscriberModId = (String) value;
                                }
                            }

                            @Override
                            public void visitEnum(String key, String enumDescriptor, String value) {
                                if ("bus".equals(key)) {
                                    subscriberBus = value;
                                }
                            }

                            @Override
                            public AnnotationVisitor visitArray(String key) {
                                if (!"value".equals(key)) {
                                    return null;
                                }
                                subscriberSides = new ArrayList<>();
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visitEnum(String unused, String enumDescriptor, String value) {
                                        subscriberSides.add(value);
                                    }
                                };
                            }
                        };
                    }
                    return null;
                }

                @Override
                public FieldVisitor visitField(int access, String fieldName, String descriptor, String signature, Object value) {
                    return new FieldVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (CAPABILITY_INJECT.equals(annotation)) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String key, Object type) {
                                        if ("value".equals(key)) {
                                            capabilityFields.add(new String[] {fieldName, ((Type) type).getClassName()});
                                        }
                                    }
                                };
                            }
                            // Only @ObjectHolder on a field is recorded here. Forge also accepts
                            // it on a class, where each public static final field is filled by
                            // field name from that namespace.
                            if (OBJECT_HOLDER.equals(annotation)) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String key, Object holderName) {
                                        if ("value".equals(key)) {
                                            objectHolderFields.add(new String[] {fieldName, Type.getType(descriptor).getClassName(), (String) holderName});
                                        }
                                    }
                                };
                            }
                            return null;
                        }
                    };
                }

                @Override
                public MethodVisitor visitMethod(int access, String methodName, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (!CAPABILITY_INJECT.equals(annotation)) {
                                return null;
                            }
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object type) {
                                    if ("value".equals(key)) {
                                        capabilityMethods.add(new String[] {methodName, ((Type) type).getClassName()});
                                    }
                                }
                            };
                        }
                    };
                }
            };
        }
    }

    /** A static field annotated @ObjectHolder("namespace:path") that gets the registry entry of that name. */
    private static final class ObjectHolderField {
        final ClassLoader loader;
        final String owner;
        final String field;
        final String fieldType;
        final ResourceLocation name;

        ObjectHolderField(ClassLoader loader, String owner, String field, String fieldType, String holderName, String modId) {
            this.loader = loader;
            this.owner = owner;
            this.field = field;
            this.fieldType = fieldType;
            this.name = holderName.indexOf(':') >= 0 ? new ResourceLocation(holderName)
                    : new ResourceLocation(modId == null ? "minecraft" : modId, holderName);
        }

        void apply(IForgeRegistry<?> registry) {
            try {
                Class<?> type = Class.forName(fieldType, false, loader);
                if (!registry.getRegistrySuperType().isAssignableFrom(type)) {
                    return;
                }
                Object value = registry.containsKey(name) ? registry.getValue(name) : null;
                if (value == null) {
                    LOGGER.warn("Unable to lookup {} for public static final {} {}.{}", name, fieldType, owner, field);
                    return;
                }
                Class<?> holderClass = Class.forName(owner, true, loader);
                setStaticField(holderClass.getDeclaredField(field), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to fill object holder " + owner + "." + field, e);
            }
        }
    }
}
