// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.WorldSavedData.
package net.minecraft.world.storage;

import java.io.File;

import net.minecraft.nbt.CompoundNBT;

public class WorldSavedData {
    private final String name;
    private boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    public void func_76184_a(CompoundNBT nbt) { }

    public CompoundNBT func_189551_b(CompoundNBT nbt) { return nbt; }

    public void func_76185_a() { this.func_76186_a(true); }

    public void func_76186_a(boolean dirty) { this.dirty = dirty; }

    public boolean func_76188_b() { return this.dirty; }

    public String func_195925_e() { return this.name; }

    /** Writes this data to its file (under "data") when it has changed since the last save. */
    public void save(File file) {
        if (!this.func_76188_b()) return;
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("data", this.func_189551_b(new CompoundNBT()));
        DimensionSavedDataManager.write(nbt, file);
        this.func_76186_a(false);
    }
}
