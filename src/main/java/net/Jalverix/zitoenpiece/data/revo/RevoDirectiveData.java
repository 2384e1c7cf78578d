/*
 * Keeps per-player directive state across server restarts: at most one ActiveDirective per player
 * UUID, plus the game time each player was last given one. get(ServerWorld) fetches the shared
 * instance, and callers then read or change it through get, put, remove and the last-assigned
 * accessors, each of which calls func_76185_a after a change. func_76184_a rebuilds both maps from
 * the "Active" and "LastAssigned" lists, and func_189551_b writes them back, adding the Owner UUID
 * to each directive's compound. ActiveDirective converts one directive to and from its own
 * compound tag.
 */
package net.Jalverix.zitoenpiece.data.revo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

/**
 * Revolutionary directive state. For every player this stores:
 *  - the directive currently active (type, target, return point, anything spawned),
 *  - when the player last received a directive.
 */
public class RevoDirectiveData extends WorldSavedData {

    /**
     * The constructor and get both use this value, so this one key names the store both when it is
     * created and when it is looked up.
     */
    private static final String DATA_NAME = "zitoenpiece_revo_directives";

    /** directive currently held, keyed by the player it was given to */
    private final Map<UUID, ActiveDirective> active = new HashMap<>();
    /** when each player was last given a directive (game time) */
    private final Map<UUID, Long> lastAssigned = new HashMap<>();

    public RevoDirectiveData() {
        super(DATA_NAME);
    }

    /** The overworld store is used so the data is server-wide. */
    public static RevoDirectiveData get(ServerWorld world) {
        // The lookup is keyed by DATA_NAME and is given RevoDirectiveData::new as its factory.
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(RevoDirectiveData::new, DATA_NAME);
    }

    @Nullable
    public ActiveDirective get(UUID player) {
        // Returns null when the player holds no directive; hasActive answers the same question
        // without fetching the directive.
        return this.active.get(player);
    }

    public boolean hasActive(UUID player) {
        return this.active.containsKey(player);
    }

    public void put(UUID player, ActiveDirective directive) {
        // Replaces any directive the player already holds, because the map keeps one directive per
        // UUID.
        this.active.put(player, directive);
        this.func_76185_a();
    }

    @Nullable
    public ActiveDirective remove(UUID player) {
        // Returns null when there was nothing to remove, and func_76185_a is still called in that
        // case.
        ActiveDirective removed = this.active.remove(player);
        this.func_76185_a();
        return removed;
    }

    public long getLastAssigned(UUID player) {
        // 0 stands for never assigned, so a caller measuring elapsed game time gets the whole game
        // time: at game time 12000 with no entry, 12000 - 0 = 12000. Use hasLastAssigned to tell a
        // real 0 from a missing entry.
        return this.lastAssigned.getOrDefault(player, 0L);
    }

    public void setLastAssigned(UUID player, long gameTime) {
        // Takes game time, unlike ActiveDirective.assignedTime, which holds wall-clock
        // milliseconds; the two values can't be compared directly.
        this.lastAssigned.put(player, gameTime);
        this.func_76185_a();
    }

    public boolean hasLastAssigned(UUID player) {
        return this.lastAssigned.containsKey(player);
    }

    // =====================================================================
    // NBT
    // =====================================================================

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Both maps are emptied first, so loading replaces the current state instead of merging
        // into it.
        this.active.clear();
        this.lastAssigned.clear();

        ListNBT activeList = nbt.func_150295_c("Active", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < activeList.size(); i++) {
            CompoundNBT entry = activeList.func_150305_b(i);
            // Entries that fail the Owner check are dropped. The same tag is then passed whole to
            // ActiveDirective.load, which does not read Owner.
            if (entry.func_186855_b("Owner")) {
                this.active.put(entry.func_186857_a("Owner"), ActiveDirective.load(entry));
            }
        }

        ListNBT lastList = nbt.func_150295_c("LastAssigned", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < lastList.size(); i++) {
            CompoundNBT entry = lastList.func_150305_b(i);
            if (entry.func_186855_b("Owner")) {
                this.lastAssigned.put(entry.func_186857_a("Owner"), entry.func_74763_f("Time"));
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT activeList = new ListNBT();
        for (Map.Entry<UUID, ActiveDirective> entry : this.active.entrySet()) {
            // Owner is added to the tag that save() built, so ActiveDirective must never use an
            // Owner key of its own, or it would be overwritten here.
            CompoundNBT tag = entry.getValue().save();
            tag.func_186854_a("Owner", entry.getKey());
            activeList.add(tag);
        }
        nbt.func_218657_a("Active", activeList);

        ListNBT lastList = new ListNBT();
        for (Map.Entry<UUID, Long> entry : this.lastAssigned.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("Owner", entry.getKey());
            tag.func_74772_a("Time", entry.getValue());
            lastList.add(tag);
        }
        nbt.func_218657_a("LastAssigned", lastList);
        return nbt;
    }

    /**
     * A single in-flight directive. Fields are mutable and re-saved as the
     * directive progresses.
     */
    public static class ActiveDirective {

        /** what kind of directive */
        public RevoDirective type;
        /** where the player needs to go */
        public BlockPos targetPos;
        /** return point, if any */
        @Nullable
        public BlockPos returnPos;
        /** when it was assigned (wall-clock ms) */
        public long assignedTime;
        /** whether the player has arrived at the target */
        public boolean arrived;
        /** whether the alternate variant of the directive is in use */
        public boolean variant;
        /** kills counted for this directive */
        public int killCount;
        /** escort entity, if any */
        @Nullable
        public UUID escortUUID;
        /** entities spawned for this directive */
        public final List<UUID> spawned = new ArrayList<>();

        /**
         * Leaves type and targetPos null; load fills them in, and save needs both to be set.
         */
        public ActiveDirective() {
        }

        public ActiveDirective(RevoDirective type, BlockPos targetPos) {
            this.type = type;
            this.targetPos = targetPos;
            // Stamped from the wall clock when the directive is created; a directive built by load
            // keeps the saved value instead.
            this.assignedTime = System.currentTimeMillis();
        }

        public static ActiveDirective load(CompoundNBT nbt) {
            ActiveDirective directive = new ActiveDirective();
            try {
                // A missing or unrecognised Type name makes valueOf throw, and the directive falls
                // back to SUPPLY_RUN instead of failing the whole load.
                directive.type = RevoDirective.valueOf(nbt.func_74779_i("Type"));
            } catch (Exception e) {
                directive.type = RevoDirective.SUPPLY_RUN;
            }
            // Target and Return are each stored as one long, written with func_218275_a in save
            // and turned back into a BlockPos here.
            directive.targetPos = BlockPos.func_218283_e(nbt.func_74763_f("Target"));
            // Return is written only when returnPos is set, so a missing Return key restores null.
            if (nbt.func_74764_b("Return")) {
                directive.returnPos = BlockPos.func_218283_e(nbt.func_74763_f("Return"));
            }
            directive.assignedTime = nbt.func_74763_f("Assigned");
            directive.arrived = nbt.func_74767_n("Arrived");
            directive.variant = nbt.func_74767_n("Variant");
            directive.killCount = nbt.func_74762_e("Kills");
            if (nbt.func_186855_b("Escort")) {
                directive.escortUUID = nbt.func_186857_a("Escort");
            }
            // Each spawned UUID sits in its own compound under the UUID key; entries that fail
            // that check are skipped.
            ListNBT spawnList = nbt.func_150295_c("Spawned", Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < spawnList.size(); i++) {
                CompoundNBT tag = spawnList.func_150305_b(i);
                if (tag.func_186855_b("UUID")) {
                    directive.spawned.add(tag.func_186857_a("UUID"));
                }
            }
            return directive;
        }

        public CompoundNBT save() {
            CompoundNBT nbt = new CompoundNBT();
            // type and targetPos are dereferenced without checks, so both must be set before
            // saving.
            nbt.func_74778_a("Type", this.type.name());
            nbt.func_74772_a("Target", this.targetPos.func_218275_a());
            if (this.returnPos != null) {
                nbt.func_74772_a("Return", this.returnPos.func_218275_a());
            }
            nbt.func_74772_a("Assigned", this.assignedTime);
            nbt.func_74757_a("Arrived", this.arrived);
            nbt.func_74757_a("Variant", this.variant);
            nbt.func_74768_a("Kills", this.killCount);
            if (this.escortUUID != null) {
                nbt.func_186854_a("Escort", this.escortUUID);
            }
            ListNBT spawnList = new ListNBT();
            // The order of spawned is kept, because the list is written and read back index by
            // index.
            for (UUID id : this.spawned) {
                CompoundNBT tag = new CompoundNBT();
                tag.func_186854_a("UUID", id);
                spawnList.add(tag);
            }
            nbt.func_218657_a("Spawned", spawnList);
            return nbt;
        }
    }
}
