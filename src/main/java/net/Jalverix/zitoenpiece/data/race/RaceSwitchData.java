/*
 * Persists, per player UUID, the millisecond wall-clock time of that player's last race switch as
 * world saved data. get loads or creates the instance stored under DATA_NAME, and markSwitched
 * records the current time. The read and write methods move entries to and from a "Switches"
 * compound whose keys are UUID strings.
 */
package net.Jalverix.zitoenpiece.data.race;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class RaceSwitchData extends WorldSavedData {

    private static final String DATA_NAME = "zitoenpiece_race_switches";

    private final Map<UUID, Long> lastSwitch = new HashMap<UUID, Long>();

    public RaceSwitchData() {
        super(DATA_NAME);
    }

    /**
     * The lookup goes through the server rather than the given world's own storage, so the result
     * does not depend on which world the caller passes.
     */
    public static RaceSwitchData get(ServerWorld world) {
        return world.func_73046_m()
                .func_241755_D_()
                .func_217481_x()
                .func_215752_a(RaceSwitchData::new, DATA_NAME);
    }

    public long getLastSwitch(UUID playerId) {
        // 0 means no recorded switch, which RaceSwitchHelper treats as no cooldown.
        return lastSwitch.getOrDefault(playerId, 0L);
    }

    public void markSwitched(UUID playerId) {
        lastSwitch.put(playerId, System.currentTimeMillis());
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // The map is cleared first so loading replaces existing entries instead of merging with
        // them.
        lastSwitch.clear();

        CompoundNBT tag = nbt.func_74775_l("Switches");
        for (String key : tag.func_150296_c()) {
            try {
                // A key that is not a valid UUID string is skipped, and the remaining entries
                // still load.
                lastSwitch.put(UUID.fromString(key), tag.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT tag = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : lastSwitch.entrySet()) {
            tag.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Switches", tag);
        return nbt;
    }
}
