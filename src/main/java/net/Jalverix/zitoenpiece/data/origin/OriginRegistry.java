/*
 * Keeps a server-wide registry, saved with the overworld, of named origin positions, an enabled
 * flag, and the set of player UUIDs already seen. get fetches or creates the single instance from
 * the overworld's saved data. func_76184_a rebuilds all three from NBT, and func_189551_b writes
 * them back. Name lookups try an exact match first and then a case-insensitive one. Each mutator
 * calls func_76185_a after changing state.
 */
package net.Jalverix.zitoenpiece.data.origin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class OriginRegistry extends WorldSavedData {
    private static final String NAME = "zitoenpiece_origins";

    private static final String TAG_ENABLED = "Enabled";
    private static final String TAG_ORIGINS = "Origins";
    private static final String TAG_KNOWN = "KnownPlayers";
    private static final String TAG_NAME = "Name";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";

    /**
     * Insertion order is kept, which fixes both the order origins are saved in and which key wins
     * a case-insensitive lookup.
     */
    private final Map<String, BlockPos> origins = new LinkedHashMap<>();
    private final Set<UUID> knownPlayers = new HashSet<>();
    private final Random random = new Random();
    /**
     * A freshly created registry starts disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    public OriginRegistry() {
        super(NAME);
    }

    @Nullable
    public static OriginRegistry get() {
        // Returns null when no server is running or the overworld is unavailable, so callers must
        // handle that.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }

        ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
        if (overworld == null) {
            return null;
        }

        // The constructor reference lets the saved-data lookup create an empty registry under NAME
        // when none exists yet.
        return overworld.func_217481_x()
                .func_215752_a(OriginRegistry::new, NAME);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        this.enabled = nbt.func_74767_n(TAG_ENABLED);
        // Each collection is cleared before it is refilled, so loading replaces the current
        // contents instead of merging into them.
        this.origins.clear();

        ListNBT originList = nbt.func_150295_c(TAG_ORIGINS, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < originList.size(); i++) {
            CompoundNBT entry = originList.func_150305_b(i);
            String name = entry.func_74779_i(TAG_NAME);
            // Entries with an empty name are dropped.
            if (name.isEmpty()) continue;

            this.origins.put(name, new BlockPos(
                    entry.func_74762_e(TAG_X),
                    entry.func_74762_e(TAG_Y),
                    entry.func_74762_e(TAG_Z)));
        }

        this.knownPlayers.clear();
        ListNBT knownList = nbt.func_150295_c(TAG_KNOWN, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < knownList.size(); i++) {
            CompoundNBT entry = knownList.func_150305_b(i);
            // Entries without an Id are skipped rather than added.
            if (entry.func_186855_b("Id")) {
                this.knownPlayers.add(entry.func_186857_a("Id"));
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        nbt.func_74757_a(TAG_ENABLED, this.enabled);

        ListNBT originList = new ListNBT();
        for (Map.Entry<String, BlockPos> entry : this.origins.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a(TAG_NAME, entry.getKey());
            tag.func_74768_a(TAG_X, entry.getValue().func_177958_n());
            tag.func_74768_a(TAG_Y, entry.getValue().func_177956_o());
            tag.func_74768_a(TAG_Z, entry.getValue().func_177952_p());
            originList.add(tag);
        }
        nbt.func_218657_a(TAG_ORIGINS, originList);

        ListNBT knownList = new ListNBT();
        for (UUID id : this.knownPlayers) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("Id", id);
            knownList.add(tag);
        }
        nbt.func_218657_a(TAG_KNOWN, knownList);

        return nbt;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
        this.func_76185_a();
    }

    /**
     * Both views are read-only but live, so they reflect later setOrigin and removeOrigin calls.
     */
    public Map<String, BlockPos> getOrigins() {
        return Collections.unmodifiableMap(this.origins);
    }

    public Collection<String> getOriginNames() {
        return Collections.unmodifiableCollection(this.origins.keySet());
    }

    public boolean hasOrigins() {
        return !this.origins.isEmpty();
    }

    /**
     * An exact key wins; otherwise the first key in insertion order that matches ignoring case is
     * used. With keys "Port" and then "PORT", a query for "port" returns Port's position.
     */
    @Nullable
    public BlockPos getOriginPos(String name) {
        if (name == null) return null;

        BlockPos exact = this.origins.get(name);
        if (exact != null) {
            return exact;
        }

        for (Map.Entry<String, BlockPos> entry : this.origins.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Returns the stored spelling of the key, so assign stores the registry's own name rather than
     * the caller's input.
     */
    @Nullable
    public String resolveName(String name) {
        if (name == null) return null;
        if (this.origins.containsKey(name)) {
            return name;
        }

        for (String key : this.origins.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }

        return null;
    }

    public boolean originExists(String name) {
        return resolveName(name) != null;
    }

    /**
     * The put is case-sensitive: setting "port" while "Port" exists adds a second entry instead of
     * replacing it.
     */
    public void setOrigin(String name, BlockPos pos) {
        this.origins.put(name, pos);
        this.func_76185_a();
    }

    public boolean removeOrigin(String name) {
        String resolved = resolveName(name);
        if (resolved == null) return false;
        // Removal uses the resolved key, so a name that differs only in case still removes the
        // stored entry.
        this.origins.remove(resolved);
        this.func_76185_a();
        return true;
    }

    @Nullable
    public String getRandomOriginName() {
        if (this.origins.isEmpty()) return null;

        // Keys are copied into a list on each call so one can be picked by index, each with equal
        // chance.
        List<String> names = new ArrayList<>(this.origins.keySet());
        return names.get(this.random.nextInt(names.size()));
    }

    public boolean isKnownPlayer(UUID id) {
        return id != null && this.knownPlayers.contains(id);
    }

    public boolean markKnown(UUID id) {
        if (id == null) return false;

        // Because knownPlayers is a set, this returns true only the first time an id is seen, and
        // func_76185_a is called only then.
        boolean added = this.knownPlayers.add(id);
        if (added) {
            this.func_76185_a();
        }
        return added;
    }
}
