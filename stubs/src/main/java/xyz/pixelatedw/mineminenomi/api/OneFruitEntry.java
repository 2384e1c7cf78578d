// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.OneFruitEntry.
package xyz.pixelatedw.mineminenomi.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

/** Where one devil fruit of the world is (one fruit per world): in use, in an inventory, dropped or lost. */
public class OneFruitEntry {
    private final ResourceLocation key;
    @Nullable
    private UUID owner;
    private Status status;
    private String statusMessage;
    private Date lastUpdate;
    private final List<HistoryEntry> history = new ArrayList<>();

    public enum Status {
        LOST,
        IN_USE,
        INVENTORY,
        DROPPED;
    }

    public OneFruitEntry(ResourceLocation key, @Nullable UUID owner, Status status, String statusMessage) {
        this.key = key;
        this.update(owner, status, statusMessage);
    }

    public ResourceLocation getKey() {
        return this.key;
    }

    @Nullable
    public UUID getOwner() {
        return this.owner;
    }

    public Status getStatus() {
        return this.status;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public Date getLastUpdate() {
        return this.lastUpdate;
    }

    public List<HistoryEntry> getHistory() {
        return new ArrayList<>(this.history);
    }

    /** Moves the fruit to a new status, keeping the change in its history. */
    public void update(@Nullable UUID owner, Status status, String statusMessage) {
        this.owner = owner;
        this.status = status;
        this.statusMessage = statusMessage;
        this.lastUpdate = new Date();
        this.history.add(new HistoryEntry(owner, status, statusMessage, this.lastUpdate));
    }

    /** The entry as the world's saved data keeps it. */
    public CompoundNBT save() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("Key", this.key.toString());
        if (this.owner != null) nbt.func_186854_a("Owner", this.owner);
        nbt.func_74778_a("Status", this.status.name());
        nbt.func_74778_a("StatusMessage", this.statusMessage);
        nbt.func_74772_a("LastUpdate", this.lastUpdate.getTime());
        return nbt;
    }

    public static OneFruitEntry load(CompoundNBT nbt) {
        UUID owner = nbt.func_186855_b("Owner") ? nbt.func_186857_a("Owner") : null;
        OneFruitEntry entry = new OneFruitEntry(new ResourceLocation(nbt.func_74779_i("Key")), owner, Status.valueOf(nbt.func_74779_i("Status")), nbt.func_74779_i("StatusMessage"));
        entry.lastUpdate = new Date(nbt.func_74763_f("LastUpdate"));
        return entry;
    }

    /** One past status of the fruit. */
    public static class HistoryEntry {
        @Nullable
        private final UUID owner;
        private final Status status;
        private final String statusMessage;
        private final Date date;

        public HistoryEntry(@Nullable UUID owner, Status status, String statusMessage, Date date) {
            this.owner = owner;
            this.status = status;
            this.statusMessage = statusMessage;
            this.date = date;
        }

        @Nullable
        public UUID getOwner() {
            return this.owner;
        }

        public Status getStatus() {
            return this.status;
        }

        public String getStatusMessage() {
            return this.statusMessage;
        }

        public Date getDate() {
            return this.date;
        }
    }
}
