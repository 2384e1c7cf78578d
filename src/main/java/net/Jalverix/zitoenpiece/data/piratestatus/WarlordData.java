package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Server-global set of Warlords, capped at {@link #MAX_WARLORDS}.
 *
 * Stored in the overworld's saved data storage.
 */
public class WarlordData extends WorldSavedData {

    public static final int MAX_WARLORDS = 7;

    private static final String DATA_NAME = "zitoenpiece_warlords";

    /**
     * Changed only through addWarlord and removeWarlord, which both flag the data for saving and
     * refresh WarlordPerks.
     */
    private final Set<UUID> warlords = new HashSet<>();

    public WarlordData() {
        super(DATA_NAME);
    }

    public static WarlordData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(WarlordData::new, DATA_NAME);
    }

    public boolean isWarlord(UUID playerUUID) {
        return this.warlords.contains(playerUUID);
    }

    /**
     * Adds the player as a Warlord. Respects the cap and returns false if at capacity
     * or if the player is already a Warlord.
     *
     * @return true if the warlord was added, false if cap reached or already a warlord
     */
    public boolean addWarlord(UUID playerUUID) {
        // Checked before the cap, so re-adding an existing warlord returns false even when seats
        // are free.
        if (this.warlords.contains(playerUUID)) {
            return false;
        }
        if (!this.canAddWarlord()) {
            return false;
        }
        this.warlords.add(playerUUID);
        this.func_76185_a();
        // Rebuild the protection sets now instead of waiting for the next throttled tick.
        WarlordPerks.invalidate();
        return true;
    }

    /**
     * Removes the player from the Warlord set. No-op if they aren't a Warlord.
     *
     * @return true if the warlord was removed
     */
    public boolean removeWarlord(UUID playerUUID) {
        boolean removed = this.warlords.remove(playerUUID);
        if (removed) {
            this.func_76185_a();
            WarlordPerks.invalidate();
        }
        return removed;
    }

    /** Returns a copy of all current warlord UUIDs. */
    public Set<UUID> getWarlords() {
        // A copy, so callers cannot change the roster without going through the save flag and the
        // perk refresh.
        return new HashSet<>(this.warlords);
    }

    public int getCount() {
        return this.warlords.size();
    }

    /** Returns true if there is room for another Warlord under the cap. */
    public boolean canAddWarlord() {
        return this.warlords.size() < MAX_WARLORDS;
    }

    // --- WorldSavedData io ---------------------------------------------------------

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // The cap is not re-checked here; a saved list loads as it is.
        this.warlords.clear();
        ListNBT list = nbt.func_150295_c("Warlords", 11); // 11 = int array tag, the UUID encoding
        for (int i = 0; i < list.size(); i++) {
            this.warlords.add(NBTUtil.func_186860_b(list.get(i)));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (UUID uuid : this.warlords) {
            list.add(NBTUtil.func_240626_a_(uuid));
        }
        nbt.func_218657_a("Warlords", list);
        return nbt;
    }
}
