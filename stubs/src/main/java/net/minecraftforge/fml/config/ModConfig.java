// Stand-in for Forge 1.16.5: net.minecraftforge.fml.config.ModConfig.
package net.minecraftforge.fml.config;

import java.io.File;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final ModContainer container;
    private CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
        this.container = container;
    }

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this(type, spec, container, String.format(Locale.ROOT, "%s-%s.toml", container.getModId(), type.extension()));
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    /**
     * Reads the config file from the directory if there is one (a missing file leaves every value at its default),
     * hands it to the spec and returns the Loading event to fire on the mod's bus.
     */
    public Loading load(File directory) {
        File file = new File(directory, fileName);
        CommentedConfig data;
        if (file.isFile()) {
            try (CommentedFileConfig fileConfig = CommentedFileConfig.builder(file).sync().build()) {
                fileConfig.load();
                data = CommentedConfig.copy(fileConfig);
            }
        } else {
            data = CommentedConfig.inMemory();
        }
        this.configData = data;
        spec.setConfig(data);
        return new Loading(this);
    }

    /** Reads the file again, as Forge does when it changes on disk, and returns the Reloading event to fire. */
    public Reloading reload(File directory) {
        this.load(directory);
        return new Reloading(this);
    }

    public void save() {
        spec.save();
    }

    public static class ModConfigEvent extends Event {
        private final ModConfig config;

        ModConfigEvent(ModConfig config) {
            this.config = config;
        }

        public ModConfig getConfig() {
            return config;
        }
    }

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }

    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) {
            super(config);
        }
    }
}
