/*
 * Records, per player UUID, the wall-clock time in epoch millis of their last fighting-style
 * switch, as world saved data. get finds or creates the shared instance. markSwitched stamps the
 * current time and flags the data for saving. The two NBT methods load and write the map as a
 * "Switches" compound whose keys are UUID strings and whose values are longs.
 */
package net.Jalverix.zitoenpiece.data.fightingstyle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists when each player last switched their fighting style.
 * Stored in the overworld's saved data.
 */
public class FightingStyleSwitchData extends WorldSavedData {

    /**
     * Serves both as the name given to the superclass and as the key the saved data is looked up
     * under in get; the two must match.
     */
    private static final String DATA_NAME = "zitoenpiece_style_switches";

    private final Map<UUID, Long> lastSwitch = new HashMap<>();

    public FightingStyleSwitchData() {
        super(DATA_NAME);
    }

    public static FightingStyleSwitchData get(ServerWorld world) {
        // When nothing is stored yet, the no-arg constructor supplies a fresh, empty instance.
        return world.func_73046_m().func_241755_D_()
                .func_217481_x()
                .func_215752_a(FightingStyleSwitchData::new, DATA_NAME);
    }

    /** Returns the epoch-millis of the last style switch for this player, or 0 if none. */
    public long getLastSwitch(UUID playerId) {
        // A player with no entry yields 0, which the cooldown check treats as "never switched".
        return this.lastSwitch.getOrDefault(playerId, 0L);
    }

    public void markSwitched(UUID playerId) {
        this.lastSwitch.put(playerId, System.currentTimeMillis());
        // Without flagging the data as changed, the new timestamp could be left out of the next
        // save.
        this.func_76185_a();
    }

    // ---------------------------------------------------------------- NBT

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first keeps a reload from mixing old in-memory entries with the loaded ones.
        this.lastSwitch.clear();
        CompoundNBT tag = nbt.func_74775_l("Switches");
        for (String key : tag.func_150296_c()) {
            try {
                // A key that is not a valid UUID throws IllegalArgumentException; it is skipped so
                // one bad key does not abort the whole load.
                this.lastSwitch.put(UUID.fromString(key), tag.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Mirrors the loader: one long tag per player, keyed by the UUID's string form.
        CompoundNBT tag = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : this.lastSwitch.entrySet()) {
            tag.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Switches", tag);
        return nbt;
    }
}
