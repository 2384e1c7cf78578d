/*
 * Stores the named duel arenas and an on/off switch as saved data on the overworld. It also keeps
 * two in-memory maps shared across the server: pending corner selections per player, and which
 * arena names are claimed. get() returns null until a server with an overworld exists. Mutating
 * methods mark the data dirty so it is written back. Claims and selections are not saved, so a new
 * process starts with both empty.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class DuelArenaRegistry extends WorldSavedData {
	private static final String NAME = "zitoenpiece_duel_arenas";
	private static final String TAG_ARENAS = "Arenas";
	private static final String TAG_ENABLED = "Enabled";

	/**
	 * Per-player in-progress corner picks; static, and outside the saved data.
	 */
	private static final Map<UUID, PendingSelection> PENDING = new ConcurrentHashMap<>();
	/**
	 * Maps arena name to the UUID holding it, so claims go by name and each name can be held once.
	 */
	private static final Map<String, UUID> OCCUPIED = new ConcurrentHashMap<>();

	/**
	 * Insertion-ordered, so lookups and findFreeArena scan arenas in the order first added;
	 * re-adding a name replaces the arena but keeps its position.
	 */
	private final Map<String, DuelArena> arenas = new LinkedHashMap<>();
	/**
	 * False for fresh data and for saves lacking the Enabled key.
	 */
	private boolean enabled = false;

	public DuelArenaRegistry() {
		super(NAME);
	}

	@Nullable
	public static DuelArenaRegistry get() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) return null;
		ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
		if (overworld == null) return null;
		// Loads or creates the one instance under NAME in the overworld's storage, so every
		// dimension shares this registry.
		return overworld.func_217481_x().func_215752_a(DuelArenaRegistry::new, NAME);
	}

	public static boolean isSystemEnabled() {
		DuelArenaRegistry registry = get();
		// False when no registry is reachable, not only when the switch is off.
		return registry != null && registry.enabled;
	}

	public static PendingSelection pending(UUID player) {
		// Creates an empty selection on first use, whereas peekPending never creates one.
		return PENDING.computeIfAbsent(player, k -> new PendingSelection());
	}

	@Nullable
	public static PendingSelection peekPending(UUID player) {
		return PENDING.get(player);
	}

	public static void clearPending(UUID player) {
		PENDING.remove(player);
	}

	public static boolean isOccupied(String arenaName) {
		return arenaName != null && OCCUPIED.containsKey(arenaName);
	}

	public static boolean claim(DuelArena arena, UUID holder) {
		if (arena == null || holder == null) return false;
		// putIfAbsent succeeds for only one caller, so two duels racing for the same arena cannot
		// both claim it.
		return OCCUPIED.putIfAbsent(arena.getName(), holder) == null;
	}

	public static void release(DuelArena arena) {
		if (arena == null) return;
		// Frees the name whoever holds it; the holder UUID is not checked.
		OCCUPIED.remove(arena.getName());
	}

	public static void releaseAll() {
		OCCUPIED.clear();
	}

	@Override
	public void func_76184_a(CompoundNBT nbt) {
		enabled = nbt.func_74767_n(TAG_ENABLED);
		// Cleared first so a reload replaces the map rather than merging into it.
		arenas.clear();
		// Reads only compound entries (tag type 10); entries that load rejects are skipped, and a
		// later duplicate name overwrites an earlier one.
		ListNBT list = nbt.func_150295_c(TAG_ARENAS, 10);
		for (int i = 0; i < list.size(); i++) {
			DuelArena arena = DuelArena.load(list.func_150305_b(i));
			if (arena != null) arenas.put(arena.getName(), arena);
		}
	}

	@Override
	public CompoundNBT func_189551_b(CompoundNBT nbt) {
		nbt.func_74757_a(TAG_ENABLED, enabled);
		ListNBT list = new ListNBT();
		for (DuelArena arena : arenas.values()) list.add(arena.save());
		nbt.func_218657_a(TAG_ARENAS, list);
		return nbt;
	}

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean value) {
		this.enabled = value;
		this.func_76185_a();
	}

	public Collection<DuelArena> getArenas() {
		// Read-only views that still reflect later additions and removals.
		return Collections.unmodifiableCollection(arenas.values());
	}

	public Collection<String> getArenaNames() {
		return Collections.unmodifiableCollection(arenas.keySet());
	}

	@Nullable
	public DuelArena getArena(String name) {
		if (name == null) return null;
		// Exact match first, then the first case-insensitive match in insertion order: with
		// "Arena" and "arena" stored, "ARENA" returns whichever was added first.
		DuelArena exact = arenas.get(name);
		if (exact != null) return exact;
		for (Map.Entry<String, DuelArena> entry : arenas.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue();
		}
		return null;
	}

	public void addArena(DuelArena arena) {
		arenas.put(arena.getName(), arena);
		this.func_76185_a();
	}

	public boolean removeArena(String name) {
		// Resolves the name case-insensitively, then removes under the stored name and drops any
		// claim, so a removed arena is not left occupied.
		DuelArena arena = getArena(name);
		if (arena == null) return false;
		arenas.remove(arena.getName());
		OCCUPIED.remove(arena.getName());
		this.func_76185_a();
		return true;
	}

	public List<DuelArena> getArenasOfType(DuelArena.Type type) {
		List<DuelArena> out = new ArrayList<>();
		for (DuelArena arena : arenas.values()) if (arena.getType() == type) out.add(arena);
		// Returns a new list, so changing it does not touch the registry.
		return out;
	}

	@Nullable
	public DuelArena findFreeArena(DuelArena.Type type) {
		for (DuelArena arena : arenas.values()) {
			// First unclaimed arena of the type in insertion order; null if none exist or all are
			// claimed.
			if (arena.getType() == type && !isOccupied(arena.getName())) return arena;
		}
		return null;
	}

	public int countFree(DuelArena.Type type) {
		int count = 0;
		for (DuelArena arena : arenas.values()) {
			if (arena.getType() == type && !isOccupied(arena.getName())) count++;
		}
		return count;
	}

	public static final class PendingSelection {
		/**
		 * Fields start null and are set by callers one at a time.
		 */
		public BlockPos pos1;
		public BlockPos pos2;
		public RegistryKey<World> dimension;
	}
}
