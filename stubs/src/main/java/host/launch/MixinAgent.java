// The launcher's stand-in: a Java agent that starts Mixin before the game, as the game's launcher does, and hands each
// class of the game and the mods to Mixin's transformer as it loads.
package host.launch;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;
import org.spongepowered.asm.service.MixinService;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

/**
 * Started with {@code -javaagent:<this jar>=<mixin config>[,<config>...]} (the configs the game's launcher is given
 * with {@code --mixin.config}), by hand or by {@link #main}: boots Mixin with {@link HostMixinService}, adds the
 * configs, sets the side, enters the DEFAULT phase and transforms every class loaded from a mod's jar or directory (a
 * {@code META-INF/mods.toml} root: the game's stand-in, the base mod's and the mod). Mixin selects the configs, and
 * asks their plugins, when the first such class loads: the game's loader, still in the agent. A class that Mixin fails
 * on (as {@code "required": true} makes every failure) is recorded and loads with a static initialiser that throws
 * the failure, so that whatever uses it fails too.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static final List<Config> CONFIGS = new CopyOnWriteArrayList<>();
    private static volatile boolean started;

    private final IMixinTransformer transformer;
    private final Set<Path> roots;
    private final Map<ProtectionDomain, Boolean> modDomains = new HashMap<>();

    private MixinAgent(IMixinTransformer transformer, Set<Path> roots) {
        this.transformer = transformer;
        this.roots = roots;
    }

    public static void premain(String configs, Instrumentation instrumentation) {
        MixinBootstrap.init();
        for (String config : (configs == null ? "" : configs).split(",")) {
            if (!config.isEmpty()) {
                Mixins.addConfiguration(config);
            }
        }
        CONFIGS.addAll(Mixins.getConfigs());
        MixinEnvironment.getDefaultEnvironment().setSide(FMLEnvironment.dist == Dist.CLIENT ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        Set<Path> roots = new HashSet<>();
        for (ModFileInfo file : FMLLoader.getLoadingModList().getModFiles()) {
            roots.add(file.getLocation());
        }
        HostMixinService service = (HostMixinService) MixinService.getService();
        instrumentation.addTransformer(new MixinAgent(service.createTransformer(), roots));
        service.startDefaultPhase();
        started = true;
        try {
            // the loader is the game's first class: Mixin selects the configs now, before any class of a mod loads
            Class.forName("net.minecraftforge.fml.ModLoader", false, MixinAgent.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The game is not on the class path", e);
        }
        Set<String> targets = targets();
        for (Class<?> loaded : instrumentation.getAllLoadedClasses()) {
            if (targets.contains(loaded.getName())) {
                FAILURES.add(loaded.getName() + ": loaded while the mixin configs were selected, so no mixin applies to it");
            }
        }
    }

    /**
     * {@code MixinAgent <mixin configs> <main class> [arguments]}: runs the main class in a JVM of its own started
     * through this agent, on the class path this launcher was loaded from, with this terminal's input and output.
     */
    public static void main(String[] args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + Paths.get(MixinAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + "=" + args[0],
                "-classpath", classPath()));
        command.addAll(Arrays.asList(args).subList(1, args.length));
        int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IllegalStateException(args[1] + " exited with " + exit);
        }
    }

    /** The class path of a build tool's class loader for the program (as exec:java makes), else this JVM's. */
    private static String classPath() throws URISyntaxException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (!(loader instanceof URLClassLoader)) {
            return System.getProperty("java.class.path");
        }
        List<String> entries = new ArrayList<>();
        for (URL url : ((URLClassLoader) loader).getURLs()) {
            entries.add(Paths.get(url.toURI()).toString());
        }
        return String.join(File.pathSeparator, entries);
    }

    /** The classes that the configs' mixins apply to. */
    public static Set<String> targets() {
        Set<String> targets = new TreeSet<>();
        for (Config config : CONFIGS) {
            targets.addAll(config.getConfig().getTargets());
        }
        return targets;
    }

    /** Each mixin failure so far: the class it was applied to, and why it failed. */
    public static List<String> failures() {
        return new ArrayList<>(FAILURES);
    }

    /** Throws unless the host was started through this agent with every mixin applied so far. */
    public static void checkApplied() {
        if (!started) {
            throw new IllegalStateException("The host starts through Mixin: run it with -javaagent:<stubs jar>=<mixin configs>");
        }
        if (!FAILURES.isEmpty()) {
            throw new IllegalStateException("Mixins failed to apply:\n" + String.join("\n", FAILURES));
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || redefined != null || className.startsWith("host/launch/") || !this.isModClass(domain)) {
            return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = this.transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (IllegalClassLoadError e) {
            // an accessor interface is loaded as it is; any other class of a mixin package may not be loaded
            return (new ClassReader(bytes).getAccess() & Opcodes.ACC_INTERFACE) != 0 ? null : fail(name, bytes, e);
        } catch (Throwable t) {
            return fail(name, bytes, t);
        }
    }

    private boolean isModClass(ProtectionDomain domain) {
        CodeSource source = domain == null ? null : domain.getCodeSource();
        if (source == null || source.getLocation() == null) {
            return false;
        }
        synchronized (this.modDomains) {
            Boolean known = this.modDomains.get(domain);
            if (known == null) {
                try {
                    known = this.roots.contains(Paths.get(source.getLocation().toURI()).toAbsolutePath().normalize());
                } catch (URISyntaxException | IllegalArgumentException e) {
                    known = false;
                }
                this.modDomains.put(domain, known);
            }
            return known;
        }
    }

    private static byte[] fail(String name, byte[] bytes, Throwable failure) {
        StringBuilder reason = new StringBuilder(name);
        for (Throwable t = failure; t != null; t = t.getCause()) {
            reason.append(t == failure ? ": " : "; caused by ").append(t);
        }
        String message = reason.length() > 4000 ? reason.substring(0, 4000) : reason.toString();
        FAILURES.add(message);
        LOGGER.error("Mixin failed on {}", name, failure);
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                return "<clinit>".equals(method) ? null : super.visitMethod(access, method, descriptor, signature, exceptions);
            }

            @Override
            public void visitEnd() {
                MethodVisitor init = super.visitMethod(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
                init.visitCode();
                init.visitTypeInsn(Opcodes.NEW, "java/lang/NoClassDefFoundError");
                init.visitInsn(Opcodes.DUP);
                init.visitLdcInsn("Mixin failed on " + message);
                init.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/NoClassDefFoundError", "<init>", "(Ljava/lang/String;)V", false);
                init.visitInsn(Opcodes.ATHROW);
                init.visitMaxs(3, 0);
                init.visitEnd();
                super.visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }
}
