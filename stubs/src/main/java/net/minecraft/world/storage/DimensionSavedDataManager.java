// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.DimensionSavedDataManager.
package net.minecraft.world.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;

/**
 * A world's saved data by name: read from its file in the world's data folder ({@code <name>.dat}) when first asked
 * for, written back (when changed) as the world saves.
 */
public class DimensionSavedDataManager {
    private final Map<String, WorldSavedData> savedDatum = new HashMap<>();
    private final File folder;

    public DimensionSavedDataManager(File folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215753_b(Supplier<T> defaultSupplier, String name) {
        if (!this.savedDatum.containsKey(name)) {
            File file = this.dataFile(name);
            T loaded = null;
            if (file.exists()) {
                // An unreadable file throws here. The game instead logs the error and yields null,
                // and it also upgrades old data through its data fixer, which this stub skips.
                loaded = defaultSupplier.get();
                loaded.func_76184_a(read(file).func_74775_l("data"));
            }
            this.savedDatum.put(name, loaded);
        }
        return (T) this.savedDatum.get(name);
    }

    public <T extends WorldSavedData> T func_215752_a(Supplier<T> defaultSupplier, String name) {
        T existing = this.func_215753_b(defaultSupplier, name);
        if (existing != null) return existing;
        T created = defaultSupplier.get();
        this.func_215757_a(created);
        return created;
    }

    public void func_215757_a(WorldSavedData data) {
        this.savedDatum.put(data.func_195925_e(), data);
    }

    /** Writes every changed saved data to its file. */
    public void func_212775_b() {
        for (WorldSavedData data : this.savedDatum.values()) {
            if (data != null) data.save(this.dataFile(data.func_195925_e()));
        }
    }

    private File dataFile(String name) {
        return new File(this.folder, name + ".dat");
    }

    /** Reads a compressed NBT file. */
    public static CompoundNBT read(File file) {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return CompressedStreamTools.func_74794_a(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a compressed NBT file (and its folder). */
    public static void write(CompoundNBT nbt, File file) {
        file.getParentFile().mkdirs();
        // Any I/O failure throws here, while the game's saves log it and carry on.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            CompressedStreamTools.func_74800_a(nbt, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
