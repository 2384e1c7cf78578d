// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/** "One fruit per world" bookkeeping: who holds each devil fruit and in what state, kept in the overworld. */
public class OFPWWorldData extends WorldSavedData {
    private static final String IDENTIFIER = "mineminenomi-ofpw";

    private final Map<ResourceLocation, OneFruitEntry> oneFruitEntries = new LinkedHashMap<>();

    public OFPWWorldData() {
        super(IDENTIFIER);
    }

    @Nullable
    public static OFPWWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.func_241755_D_() == null)
            return null;
        return server.func_241755_D_().func_217481_x().func_215752_a(OFPWWorldData::new, IDENTIFIER);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        ListNBT list = nbt.func_150295_c("Fruits", 10);
        for (int i = 0; i < list.size(); i++) {
            OneFruitEntry entry = OneFruitEntry.load(list.func_150305_b(i));
            this.oneFruitEntries.put(entry.getKey(), entry);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        this.oneFruitEntries.values().forEach(entry -> list.add(entry.save()));
        nbt.func_218657_a("Fruits", list);
        return nbt;
    }

    public Collection<OneFruitEntry> getOneFruitEntries() {
        return this.oneFruitEntries.values();
    }

    @Nullable
    public OneFruitEntry getOneFruitEntry(ResourceLocation fruit) {
        return this.oneFruitEntries.get(fruit);
    }

    /** A fruit is available when nobody holds it: it has no entry or its entry says it was lost. */
    public boolean isFruitAvailable(ResourceLocation fruit) {
        OneFruitEntry entry = this.oneFruitEntries.get(fruit);
        return entry == null || entry.getStatus() == OneFruitEntry.Status.LOST;
    }

    public boolean isFruitAvailable(AkumaNoMiItem fruit) {
        return this.isFruitAvailable(fruit.getRegistryName());
    }

    public boolean isFruitInUse(ResourceLocation fruit) {
        OneFruitEntry entry = this.oneFruitEntries.get(fruit);
        return entry != null && entry.getStatus() == OneFruitEntry.Status.IN_USE;
    }

    /**
     * Records the fruit's new holder and state. Without force, a fruit in use by someone else keeps its entry.
     */
    public void updateOneFruit(ResourceLocation fruit, @Nullable UUID owner, OneFruitEntry.Status status, String message, boolean force) {
        OneFruitEntry entry = this.oneFruitEntries.get(fruit);
        if (entry == null) {
            this.oneFruitEntries.put(fruit, new OneFruitEntry(fruit, owner, status, message));
        }
        else {
            boolean heldByOther = entry.getStatus() == OneFruitEntry.Status.IN_USE && entry.getOwner() != null && !entry.getOwner().equals(owner);
            if (heldByOther && !force)
                return;
            entry.update(owner, status, message);
        }
        this.func_76185_a();
    }

    /** Marks the fruit lost, so it can appear again. */
    public void lostOneFruit(ResourceLocation fruit, @Nullable PlayerEntity player, String message) {
        this.updateOneFruit(fruit, player != null ? player.func_110124_au() : null, OneFruitEntry.Status.LOST, message, true);
    }

    /** Renews the fruit's entry as it is, marking its holder as active now. */
    public void forceUpdateOneFruit(ResourceLocation fruit) {
        OneFruitEntry entry = this.oneFruitEntries.get(fruit);
        if (entry == null)
            return;
        entry.update(entry.getOwner(), entry.getStatus(), entry.getStatusMessage());
        this.func_76185_a();
    }
}
