// The launcher's stand-in for Mixin: the mixin service of this host (classes and their bytes from the class path).
package host.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * What Mixin asks of the launcher: the game's and the mods' classes (all in the application class loader here) and
 * their bytes, resources such as the mixin configs and refmaps, loggers, and the start of the DEFAULT phase.
 */
public class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private final ClassLoader loader = HostMixinService.class.getClassLoader();
    private IConsumer<MixinEnvironment.Phase> phaseConsumer;

    @Override
    public String getName() {
        return "host";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    @Override
    public void unwire() {
        super.unwire();
        this.phaseConsumer = null;
    }

    /** The game starts: the mixin configs of the DEFAULT phase become due. */
    void startDefaultPhase() {
        this.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
    }

    IMixinTransformer createTransformer() {
        return this.getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        // Gives null here, and the class tracker and audit trail getters below do the same;
        // Mixin's service interface allows null for these when a platform has none.
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return Collections.emptyList();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(this.getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return this.loader.getResourceAsStream(name);
    }

    @Override
    protected ILogger createLogger(String name) {
        return new Log4jLogger(name);
    }

    // ---- classes ----

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, this.loader);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, this.loader);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, this.loader);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return this.getClassNode(name, true);
    }

    /** The class as it is on the class path (this host runs no other transformers). */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        // The runTransformers flag is ignored, so the node always comes straight from the loader's
        // class-path bytes, read with expanded frames. In Mixin's interface that flag asks for the
        // class as the platform's other transformers would leave it. A name with no .class
        // resource gives ClassNotFoundException.
        try (InputStream in = this.loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.EXPAND_FRAMES);
            return node;
        }
    }

    /** Mixin's global properties, held in this JVM. */
    public static class GlobalProperties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> T getProperty(IPropertyKey key) {
            return (T) this.values.get(key.toString());
        }

        @Override
        public synchronized void setProperty(IPropertyKey key, Object value) {
            this.values.put(key.toString(), value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> T getProperty(IPropertyKey key, T defaultValue) {
            return this.values.containsKey(key.toString()) ? (T) this.values.get(key.toString()) : defaultValue;
        }

        @Override
        public synchronized String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = this.values.get(key.toString());
            return value != null ? value.toString() : defaultValue;
        }

        private static final class Key implements IPropertyKey {
            private final String name;

            Key(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return this.name;
            }
        }
    }

    /** Mixin's messages go to the host's log, as the game's do. */
    private static final class Log4jLogger extends LoggerAdapterAbstract {
        private final Logger logger;

        Log4jLogger(String name) {
            super(name);
            this.logger = LogManager.getLogger(name);
        }

        @Override
        public String getType() {
            return "Log4j2";
        }

        @Override
        public void catching(Level level, Throwable t) {
            this.logger.catching(org.apache.logging.log4j.Level.valueOf(level.name()), t);
        }

        @Override
        public void log(Level level, String message, Object... params) {
            this.logger.log(org.apache.logging.log4j.Level.valueOf(level.name()), message, params);
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            this.logger.log(org.apache.logging.log4j.Level.valueOf(level.name()), message, t);
        }

        @Override
        public <T extends Throwable> T throwing(T t) {
            return this.logger.throwing(t);
        }
    }
}
