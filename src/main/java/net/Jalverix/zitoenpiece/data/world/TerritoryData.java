/*
 * Keeps every territory ("holding") of a world in one saved-data object, keyed by a short id, with
 * its owner, core position, radius, HP, armor, level/XP, slot cost under a parent, treasury, vault
 * and per-target permission rules. Callers look a holding up by id, or by position through a
 * lazily rebuilt 256-block grid index, and change it through methods here that each end with
 * func_76185_a, the call that flags the save as changed. Sub-territories point to a parent id and
 * use that parent's treasury, vault and activity clock. func_76184_a rebuilds all state from NBT,
 * including older formats, and func_189551_b writes it back in the same shape.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class TerritoryData extends WorldSavedData {

    /**
     * Action keys used inside each PermissionSet; they are also the legacy boolean tag names that
     * PermissionSet.load reads.
     */
    public static final String ACTION_BREAK = "break";
    public static final String ACTION_BUILD = "build";
    public static final String ACTION_INTERACT = "interact";
    public static final String ACTION_CONTAINERS = "containers";

    /**
     * The four action keys as one array, for code that needs to go through every action.
     */
    public static final String[] ALL_ACTIONS = {ACTION_BREAK, ACTION_BUILD, ACTION_INTERACT, ACTION_CONTAINERS};

    /**
     * Most permission targets one holding may have; addPermissionTarget and setPermissionState
     * refuse a new target once this many exist.
     */
    public static final int MAX_PERMISSION_RULES = 30;

    // Sub-town layer
    public static final int SLOT_COST_CAPTURED = 3;         // captured sub-territories
    /**
     * Slot costs a sub uses in its parent's budget. Captured subs cost 3, as set by
     * transferToCrew, transferToPlayer, swapMainAndSub and legacy loading.
     */
    public static final int SLOT_COST_STRUCTURE = 1;
    public static final int SLOT_COST_COMMANDER = 1;
    /**
     * Claim roles; ROLE_NONE is the empty string, which is also what setClaimRole stores for null.
     */
    public static final String ROLE_NONE = "";
    public static final String ROLE_REVO_SUPREME = "supreme";
    public static final String ROLE_REVO_COMMANDER = "commander";

    /**
     * A holding with a structure key that has no parent and is not
     * faction-owned.
     */
    public static boolean isFreeStructureHolding(TerritoryEntry e) {
        // A null entry gives false. Player- and crew-owned holdings both pass as long as they have
        // a structure key and no parent; the territory count methods skip these.
        return e != null && !e.isFactionOwned()
                && !e.getStructureKey().isEmpty() && !e.isSubTerritory();
    }

    // Spatial index: 256-block grid cells. Rebuilt lazily.
    private static final int GRID_SHIFT = 8;
    /**
     * LinkedHashMap keeps insertion order, so iteration, saving and overlap resolution in
     * getTerritoryAt all follow creation/load order.
     */
    private final Map<String, TerritoryEntry> territories = new LinkedHashMap<>();
    /**
     * Grid cell key (see gridKey) to every holding whose bounding square touches that cell; only
     * valid while spatialDirty is false.
     */
    private final Map<Long, java.util.List<TerritoryEntry>> spatialIndex = new HashMap<>();
    /**
     * Starts true so the first getTerritoryAt builds the index; every change to the set of
     * holdings, a size or a position must set it again.
     */
    private boolean spatialDirty = true;

    private static final String DATA_NAME = "zitoenpiece_territories";

    public TerritoryData() {
        super(DATA_NAME);
    }

    /**
     * Packs cellX into the high 32 bits and cellZ into the low 32. The mask stops a negative Z
     * from sign-extending over X: cellX=1, cellZ=-1 gives 0x00000001FFFFFFFF, distinct from
     * cellX=0, cellZ=-1 which gives 0x00000000FFFFFFFF.
     */
    private static long gridKey(int cellX, int cellZ) {
        return ((long) cellX << 32) | (cellZ & 0xFFFFFFFFL);
    }

    /**
     * Returns the one shared instance from the server's storage, building an empty one through the
     * no-arg constructor the first time DATA_NAME is asked for.
     */
    public static TerritoryData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x().func_215752_a(TerritoryData::new, DATA_NAME);
    }

    // ── Permission identity keys ──────────────────────────────────────────
    // "player:<uuid>" | "crew:<crewName>" | "rank:<rankName>" | "faction:<factionKey>" | "everyone"
    private static String migrateLegacyKey(String target) {
        // Keys already in the prefixed form pass through unchanged, so loading migrated data a
        // second time does not add a second prefix.
        if (target.startsWith("player:") || target.startsWith("crew:") || target.startsWith("rank:")
                || target.startsWith("faction:") || target.equals("everyone")) {
            return target;
        }
        // Legacy raw UUID or raw crew name.
        try {
            java.util.UUID uuid = java.util.UUID.fromString(target);
            return "player:" + uuid;
        } catch (IllegalArgumentException ignored) {
        }
        // Anything that is not a UUID is a legacy group name: the four faction display names map
        // to faction keys and all other text becomes a crew key, e.g. "Blackbeard" becomes
        // "crew:Blackbeard".
        switch (target) {
            case "Pirates":         return "faction:pirates";
            case "Marines":         return "faction:marines";
            case "Revolutionaries": return "faction:revolutionaries";
            case "Civilians":       return "faction:civilians";
            default:                return "crew:" + target;
        }
    }

    /**
     * Creates a holding with full HP (maxHp = hp) and both creation and maintenance clocks at
     * gameTime. Owner fields are left null, so it has no owner until a setXxxOwner or transfer
     * call. The new id is returned for those calls.
     */
    public String createTerritory(String displayName, BlockPos corePos, int size, int hp, int armor, long gameTime) {
        // Short random id, retried until unique.
        String id = UUID.randomUUID().toString().substring(0, 8);
        // Eight hex characters give about four billion ids, so a clash is rare, but the loop still
        // redraws until the id is free.
        while (territories.containsKey(id)) {
            id = UUID.randomUUID().toString().substring(0, 8);
        }
        TerritoryEntry entry = new TerritoryEntry(id);
        entry.setDisplayName(displayName);
        entry.setCorePosition(corePos);
        entry.setSize(size);
        entry.setHp(hp);
        entry.setMaxHp(hp);
        entry.setArmor(armor);
        entry.setCreationTime(gameTime);
        entry.setLastMaintenanceTime(gameTime);
        territories.put(id, entry);
        this.spatialDirty = true;
        this.func_76185_a();
        return id;
    }

    // ── Permission state ──────────────────────────────────────────────────
    public enum PermissionState {
        /**
         * Three-way state per action. UNSET means no rule for that target, as opposed to an
         * explicit DENY.
         */
        UNSET, ALLOW, DENY;

        /**
         * Stored codes are 1 = ALLOW and 2 = DENY. Every other byte, including 0, reads as UNSET,
         * so bad or unknown values never grant access.
         */
        public static PermissionState fromByte(byte b) {
            switch (b) {
                case 1:
                    return ALLOW;
                case 2:
                    return DENY;
                default:
                    return UNSET;
            }
        }

        /**
         * Inverse of fromByte. In practice UNSET is never written, because setState removes UNSET
         * entries.
         */
        public byte toByte() {
            switch (this) {
                case ALLOW:
                    return 1;
                case DENY:
                    return 2;
                default:
                    return 0;
            }
        }
    }

    // ── PermissionSet: per-target, per-action state ───────────────────────
    public static class PermissionSet {
        /**
         * Only non-UNSET actions are kept. A missing key means UNSET through getState.
         */
        private final Map<String, PermissionState> states = new HashMap<>();

        public PermissionSet() {
        }

        /**
         * Reads one permission compound. It can be either the current form with a States compound
         * (type 10 is the NBT compound tag) or the older form with one boolean per action.
         */
        public static PermissionSet load(CompoundNBT nbt) {
            PermissionSet ps = new PermissionSet();
            // With a States compound present, the legacy booleans are ignored even if they are
            // there too.
            if (nbt.func_150297_b("States", 10)) {
                CompoundNBT statesNbt = nbt.func_74775_l("States");
                for (String key : statesNbt.func_150296_c()) {
                    ps.states.put(key, PermissionState.fromByte(statesNbt.func_74771_c(key)));
                }
            } else {
                // Migrate legacy booleans: build/break carry over; interact also grants containers.
                if (nbt.func_74767_n(ACTION_BREAK)) ps.states.put(ACTION_BREAK, PermissionState.ALLOW);
                if (nbt.func_74767_n(ACTION_BUILD)) ps.states.put(ACTION_BUILD, PermissionState.ALLOW);
                if (nbt.func_74767_n(ACTION_INTERACT)) {
                    ps.states.put(ACTION_INTERACT, PermissionState.ALLOW);
                    ps.states.put(ACTION_CONTAINERS, PermissionState.ALLOW);
                }
            }
            return ps;
        }

        /**
         * Actions never set, and actions outside ALL_ACTIONS, both report UNSET.
         */
        public PermissionState getState(String action) {
            return states.getOrDefault(action, PermissionState.UNSET);
        }

        /**
         * Setting UNSET deletes the key, so save() writes only real rules and the map stays as
         * small as possible.
         */
        public void setState(String action, PermissionState state) {
            if (state == PermissionState.UNSET) {
                states.remove(action);
            } else {
                states.put(action, state);
            }
        }

        /**
         * Writes only the States compound. The owning holding adds the Target string to this same
         * compound before it goes into the Permissions list.
         */
        public CompoundNBT save() {
            CompoundNBT nbt = new CompoundNBT();
            CompoundNBT statesNbt = new CompoundNBT();
            for (Map.Entry<String, PermissionState> e : states.entrySet()) {
                statesNbt.func_74774_a(e.getKey(), e.getValue().toByte());
            }
            nbt.func_218657_a("States", statesNbt);
            return nbt;
        }
    }

    // ── TerritoryEntry ────────────────────────────────────────────────────
    public static class TerritoryEntry {
        /**
         * Final, and also the key in the outer territories map; TerritoryData never renames an
         * entry.
         */
        private final String territoryId;

        private String displayName;
        /**
         * Saved as "player" when null (see func_189551_b). For faction-owned holdings crewName
         * holds the faction key rather than a crew.
         */
        private String ownerType;      // "crew", "player", or "faction"
        private String crewName;
        private UUID captainUUID;
        private UUID ownerUUID;

        public BlockPos getCorePosition() {
            return corePosition;
        }

        private BlockPos corePosition;

        private int size;
        private int hp;
        private int maxHp;
        private int armor;

        private long creationTime;
        private long lastMaintenanceTime;
        // Sub-territory / levels / faction cores
        private String parentTerritoryId;   // null = top-level
        /**
         * Level goes through TerritoryLevelPerks.clampLevel in setLevel, so it stays within that
         * helper's range.
         */
        private int level = 1;              // 1-based
        private int xp = 0;
        private int xpDaily = 0;            // playtime xp granted in the current day
        private long xpDayStamp = 0L;       // day of xpDaily
        private long demotionGraceUntil = 0L;

        // Sub-town layer. slotCost is how much of the PARENT town's slot
        // budget this sub uses.
        private int slotCost = 0;
        // ROLE_NONE or a ROLE_* value.
        private String claimRole = ROLE_NONE;
        private String structureFaction = "";
        // "" for legacy entries
        private String structureKey = "";

        // Town treasury: capped banked belly. Maintenance grace + arrears.
        private long treasury = 0L;
        private long maintenanceGraceUntil = 0L;
        private boolean inArrears = false;
        // last game-time of activity at the holding
        private long lastActivityTime = 0L;

        // Vault: looted loose belly and items pool here.
        public java.util.List<ItemStack> getVaultItems() {
            return vaultItems;
        }

        public long getVaultBelly() {
            return vaultBelly;
        }

        public void setVaultBelly(long v) {
            // Vault belly is clamped at 0 but has no upper cap, unlike the treasury.
            this.vaultBelly = Math.max(0, v);
        }

        private long vaultBelly = 0L;
        private final java.util.List<ItemStack> vaultItems = new ArrayList<>();

        /**
         * Target key ("player:<uuid>", "crew:<name>", etc.) to its action states. Kept in
         * insertion order, so save order is stable and the 30-target cap counts entries in order
         * of addition.
         */
        private final Map<String, PermissionSet> permissions;

        public TerritoryEntry(String territoryId) {
            this.territoryId = territoryId;
            this.permissions = new LinkedHashMap<>();
        }

        // Getters
        public String getTerritoryId() {
            return territoryId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getCrewName() {
            return crewName;
        }

        public UUID getCaptainUUID() {
            return captainUUID;
        }

        public UUID getOwnerUUID() {
            return ownerUUID;
        }

        public int getSize() {
            return size;
        }

        public int getHp() {
            return hp;
        }

        public int getMaxHp() {
            return maxHp;
        }

        public int getArmor() {
            return armor;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public long getLastMaintenanceTime() {
            return lastMaintenanceTime;
        }

        public Map<String, PermissionSet> getPermissions() {
            return permissions;
        }

        // Setters
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setCrewName(String crewName) {
            this.crewName = crewName;
        }

        public void setCaptainUUID(UUID captainUUID) {
            this.captainUUID = captainUUID;
        }

        public void setOwnerUUID(UUID ownerUUID) {
            this.ownerUUID = ownerUUID;
        }

        public void setCorePosition(BlockPos corePosition) {
            this.corePosition = corePosition;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setHp(int hp) {
            this.hp = Math.max(0, hp);
        } // HP can't go below 0

        public void setMaxHp(int maxHp) {
            // maxHp is kept at 1 or more, so a holding always has a positive ceiling for healCore,
            // even after a negative upgradeHp.
            this.maxHp = Math.max(1, maxHp);
        }

        public void setArmor(int armor) {
            this.armor = Math.max(0, armor);
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
        }

        public void setLastMaintenanceTime(long lastMaintenanceTime) {
            this.lastMaintenanceTime = lastMaintenanceTime;
        }

        @Nullable
        public String getParentTerritoryId() {
            return parentTerritoryId;
        }

        public void setParentTerritoryId(@Nullable String parentTerritoryId) {
            this.parentTerritoryId = parentTerritoryId;
        }

        public boolean isSubTerritory() {
            return parentTerritoryId != null && !parentTerritoryId.isEmpty();
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            // Any value a caller or the saved data gives is forced into the range of
            // TerritoryLevelPerks.clampLevel.
            this.level = TerritoryLevelPerks.clampLevel(level);
        }

        public int getXp() {
            return xp;
        }

        public void setXp(int xp) {
            this.xp = Math.max(0, xp);
        }

        public long getDemotionGraceUntil() {
            return demotionGraceUntil;
        }

        public void setDemotionGraceUntil(long demotionGraceUntil) {
            this.demotionGraceUntil = demotionGraceUntil;
        }

        public int getSlotCost() {
            return slotCost;
        }

        public void setSlotCost(int slotCost) {
            this.slotCost = Math.max(0, slotCost);
        }

        public String getClaimRole() {
            return claimRole;
        }

        public void setClaimRole(String claimRole) {
            this.claimRole = claimRole == null ? ROLE_NONE : claimRole;
        }

        public String getStructureFaction() {
            return structureFaction;
        }

        public void setStructureFaction(String structureFaction) {
            this.structureFaction = structureFaction == null ? "" : structureFaction;
        }

        public String getStructureKey() {
            return structureKey;
        }

        public void setStructureKey(String structureKey) {
            this.structureKey = structureKey == null ? "" : structureKey;
        }

        public long getTreasury() {
            return treasury;
        }

        public void setTreasury(long amount) {
            // Clamped to 0..999,999,999, the same cap depositTreasury uses to work out how much it
            // accepts.
            this.treasury = Math.max(0, Math.min(999_999_999L, amount));
        }

        public long getMaintenanceGraceUntil() {
            return maintenanceGraceUntil;
        }

        public void setMaintenanceGraceUntil(long t) {
            this.maintenanceGraceUntil = t;
        }

        public boolean isInArrears() {
            return inArrears;
        }

        public void setInArrears(boolean b) {
            this.inArrears = b;
        }

        public long getLastActivityTime() {
            return lastActivityTime;
        }

        public void setLastActivityTime(long t) {
            this.lastActivityTime = t;
        }

        public void setXpDaily(int xpDaily) {
            this.xpDaily = Math.max(0, xpDaily);
        }

        public void setXpDayStamp(long xpDayStamp) {
            this.xpDayStamp = xpDayStamp;
        }

        // Convenience
        public boolean isCrewOwned() {
            return "crew".equals(ownerType);
        }

        public boolean isFactionOwned() {
            return "faction".equals(ownerType);
        }

        public boolean isPlayerOwned() {
            return "player".equals(ownerType);
        }
    }

    // ── Sub-territory / slot budget ───────────────────────────────────────
    /** Immediate sub-territories of {@code parentId}. */
    public java.util.List<TerritoryEntry> getSubTerritories(String parentId) {
        // Only direct children are returned; grandchildren are not followed. The list is new each
        // call, so changing it does not touch the data.
        java.util.List<TerritoryEntry> out = new java.util.ArrayList<>();
        for (TerritoryEntry e : territories.values()) {
            if (parentId.equals(e.getParentTerritoryId())) out.add(e);
        }
        return out;
    }

    /** Total slots consumed by {@code parentId}'s direct subs. */
    public int countUsedSlots(String parentId) {
        int used = 0;
        for (TerritoryEntry e : territories.values()) {
            if (parentId.equals(e.getParentTerritoryId())) {
                // A sub saved with cost 0 still takes one slot. For example, direct subs with
                // costs 0, 3 and 1 use 1 + 3 + 1 = 5 slots.
                used += Math.max(1, e.getSlotCost()); // guard legacy zero-cost data
            }
        }
        return used;
    }

    /**
     * Like most setters here, an unknown id is a silent no-op that leaves the save untouched.
     */
    public void setSlotCost(String territoryId, int slotCost) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setSlotCost(slotCost);
        this.func_76185_a();
    }

    public void setClaimRole(String territoryId, String role) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setClaimRole(role);
        this.func_76185_a();
    }

    /** Re-home a holding under {@code parentId}; no parent means cost 0. */
    public void setParentTerritory(String territoryId, @Nullable String parentId, int slotCost) {
        // A null parent makes the holding top-level and forces its cost to 0 whatever slotCost was
        // passed. An empty-string parent also counts as top-level in isSubTerritory, but it keeps
        // the given cost.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setParentTerritoryId(parentId);
        e.setSlotCost(parentId == null ? 0 : slotCost);
        this.func_76185_a();
    }

    /**
     * {@code newMainId} becomes the top-level main; every other child of
     * {@code mainId} re-parents to {@code newMainId} (cost unchanged), and
     * {@code mainId} becomes a sub of {@code newMainId} at the capture cost.
     */
    public void swapMainAndSub(String mainId, String newMainId) {
        // Example: main A with subs B (cost 3) and C (cost 1); swapMainAndSub(A, B) leaves B
        // top-level at cost 0, C under B still at cost 1, and A under B at cost 3. Does nothing if
        // either id is unknown.
        TerritoryEntry oldMain = territories.get(mainId);
        TerritoryEntry newMain = territories.get(newMainId);
        if (oldMain == null || newMain == null) return;
        // Re-parent oldMain's other children to the new main (cost unchanged).
        for (TerritoryEntry e : territories.values()) {
            // newMain is skipped so that it is not made its own parent. Its own parent is cleared
            // just below, after this loop.
            if (mainId.equals(e.getParentTerritoryId()) && !e.getTerritoryId().equals(newMainId)) {
                e.setParentTerritoryId(newMainId);
            }
        }
        // New main goes top-level; old main becomes its sub.
        newMain.setParentTerritoryId(null);
        // A top-level holding always costs 0, matching setParentTerritory and removeTerritory.
        newMain.setSlotCost(0);
        oldMain.setParentTerritoryId(newMainId);
        oldMain.setSlotCost(SLOT_COST_CAPTURED);
        this.func_76185_a();
    }

    /** Structure holdings (not faction-owned) owned by the player or their crew. */
    public int countStructureHoldingsFor(java.util.UUID playerUUID, @Nullable String crewName) {
        // Unlike countTerritoriesForCrew/Player, subs are counted here too. The holding only needs
        // a structure key and a player or crew owner. A null crewName means only player-owned
        // holdings can match.
        int n = 0;
        for (TerritoryEntry e : territories.values()) {
            if (e.getStructureKey().isEmpty() || e.isFactionOwned()) continue;
            if (e.isPlayerOwned() && playerUUID.equals(e.getOwnerUUID())) n++;
            else if (e.isCrewOwned() && crewName != null && crewName.equals(e.getCrewName())) n++;
        }
        return n;
    }

    // ── Town treasury ─────────────────────────────────────────────────────
    /** The bank that governs a holding: the parent for a sub-territory,
     * otherwise the holding itself. */
    public String getTreasuryHolderId(String territoryId) {
        // Unknown ids return themselves, so the callers below then find no holder and return
        // 0/false/do nothing.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return territoryId;
        // A sub-territory banks at its parent.
        if (e.isSubTerritory()) {
            // Only one level is followed. If the parent is missing from the map, the sub falls
            // back to its own treasury and vault.
            TerritoryEntry parent = territories.get(e.getParentTerritoryId());
            if (parent != null) return parent.getTerritoryId();
        }
        return territoryId;
    }

    public long getTreasury(String territoryId) {
        // A sub reports its parent's balance, not its own stored treasury field.
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        return holder == null ? 0 : holder.getTreasury();
    }

    /** Deposit up to the cap; returns the amount ACTUALLY accepted. */
    public long depositTreasury(String territoryId, long amount) {
        if (amount <= 0) return 0;
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return 0;
        final long cap = 999_999_999L;
        // Example: treasury 999,999,000 and a deposit of 5,000 give room = 1,000, so 1,000 is
        // accepted and returned and the caller keeps the rest.
        long room = cap - holder.getTreasury();
        if (room <= 0) return 0;
        long accepted = Math.min(amount, room);
        holder.setTreasury(holder.getTreasury() + accepted);
        this.func_76185_a();
        return accepted;
    }

    /** Spend from the treasury; false if short. */
    public boolean chargeTreasury(String territoryId, long amount) {
        // All or nothing: with too little money the balance is unchanged and false is returned. A
        // zero or negative amount succeeds without touching the data.
        if (amount <= 0) return true;
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null || holder.getTreasury() < amount) return false;
        holder.setTreasury(holder.getTreasury() - amount);
        this.func_76185_a();
        return true;
    }

    /** Withdraw up to {@code amount}; returns what was ACTUALLY taken. */
    public long withdrawTreasury(String territoryId, long amount) {
        if (amount <= 0) return 0;
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return 0;
        // Unlike chargeTreasury, this pays out whatever is there: 300 banked and 500 asked returns
        // 300 and leaves 0.
        long taken = Math.min(amount, holder.getTreasury());
        if (taken <= 0) return 0;
        holder.setTreasury(holder.getTreasury() - taken);
        this.func_76185_a();
        return taken;
    }

    // ── Vault ─────────────────────────────────────────────────────────────
    /** Store looted loose value (belly + items) on the holder's vault.
     * Items beyond 100 per vault convert to 5000 belly each. */
    public void addToVault(String territoryId, long belly,
                           java.util.List<ItemStack> items) {
        // Loot goes to the treasury holder, so a sub's loot pools in its parent's vault.
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return;
        if (belly > 0) holder.setVaultBelly(holder.getVaultBelly() + belly);
        if (items != null) {
            for (ItemStack s : items) {
                if (s == null || s.func_190926_b()) continue;
                // The cap counts stacks, not items: a full stack of 64 takes one slot. Example:
                // with 99 stacks stored and three more given, the first is stored and the other
                // two add 10,000 belly.
                if (holder.getVaultItems().size() >= 100) {
                    holder.setVaultBelly(holder.getVaultBelly() + 5000L);
                } else {
                    holder.getVaultItems().add(s.func_77946_l());
                }
            }
        }
        this.func_76185_a();
    }

    /**
     * Returns the belly that was there and leaves 0. It still flags the save when the vault was
     * already empty.
     */
    public long clearVaultBelly(String territoryId) {
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return 0;
        long b = holder.getVaultBelly();
        holder.setVaultBelly(0);
        this.func_76185_a();
        return b;
    }

    public java.util.List<ItemStack> drainVaultItems(String territoryId) {
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return new java.util.ArrayList<>();
        // Snapshot first, then clear, so the caller gets a separate list that the vault clearing
        // does not empty.
        java.util.List<ItemStack> out = new java.util.ArrayList<>(holder.getVaultItems());
        holder.getVaultItems().clear();
        this.func_76185_a();
        return out;
    }

    // ── Maintenance state ─────────────────────────────────────────────────
    /** Bump last-activity, at most once per ~5s per holding (keeps the save
     * from dirtying every tick). */
    public void markActivity(String territoryId, long gameTime) {
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return;
        // 100 ticks is 5 seconds at 20 ticks per second. With last activity at 1,000, a call at
        // 1,050 is skipped and one at 1,100 is recorded.
        if (gameTime - holder.getLastActivityTime() < 100L) return; // 5s
        holder.setLastActivityTime(gameTime);
        this.func_76185_a();
    }

    public boolean wasActiveWithin(String territoryId, long gameTime, long windowTicks) {
        TerritoryEntry holder = territories.get(getTreasuryHolderId(territoryId));
        if (holder == null) return false;
        // A last activity of 0 means never active and always gives false, whatever the window is.
        return holder.getLastActivityTime() > 0 && gameTime - holder.getLastActivityTime() <= windowTicks;
    }

    /**
     * Unlike the treasury methods, this writes to the exact id given, not to its treasury holder.
     */
    public void setMaintenanceState(String territoryId, boolean inArrears,
                                    long maintenanceGraceUntil) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setInArrears(inArrears);
        e.setMaintenanceGraceUntil(maintenanceGraceUntil);
        this.func_76185_a();
    }

    // ── Simple setters ────────────────────────────────────────────────────
    public void addXp(String territoryId, int xp) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null || xp <= 0) return;
        e.setXp(e.getXp() + xp);
        this.func_76185_a();
    }

    /** Playtime XP, capped at 50/day (day-stamped so the gate resets on new days). */
    public void addPlaytimeXp(String territoryId, int xp, long currentDay) {
        // Tracks xpDaily per day stamp: a new currentDay resets the count before the cap is
        // checked.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null || xp <= 0) return;
        if (e.xpDayStamp != currentDay) {
            e.setXpDayStamp(currentDay);
            e.setXpDaily(0);
        }
        // Example: 45 already granted today and 10 asked grants 5. A later call on the same day
        // grants nothing and does not flag the save.
        int room = 50 - e.xpDaily;
        if (room <= 0) return;
        int granted = Math.min(xp, room);
        e.setXpDaily(e.xpDaily + granted);
        e.setXp(e.getXp() + granted);
        this.func_76185_a();
    }

    public void setTerritoryLevel(String territoryId, int level) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setLevel(level);
        this.func_76185_a();
    }

    public void setDemotionGrace(String territoryId, long until) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setDemotionGraceUntil(until);
        this.func_76185_a();
    }

    /** Adds to size without resetting upkeep. */
    public void upgradeSize(String territoryId, int amount) {
        // Size is the lookup radius, so the spatial index must be rebuilt before the next
        // getTerritoryAt. A negative amount shrinks the radius.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setSize(e.getSize() + amount);
        this.spatialDirty = true;
        this.func_76185_a();
    }

    /** Sets the size directly. */
    public void setTerritorySize(String territoryId, int size) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setSize(size);
        this.spatialDirty = true;
        this.func_76185_a();
    }

    // ── Maintenance ───────────────────────────────────────────────────────
    public void payMaintenance(String territoryId, long gameTime) {
        // Records the payment time only; arrears and grace are set separately through
        // setMaintenanceState.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setLastMaintenanceTime(gameTime);
        this.func_76185_a();
    }

    // Decays HP without adjusting maintenance timer
    public void decayHp(String territoryId, int amount) {
        // HP stops at 0 through setHp, so a large amount leaves 0, not a negative value.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setHp(e.getHp() - amount);
        this.func_76185_a();
    }

    // ── Ownership ─────────────────────────────────────────────────────────
    public void setCrewOwner(String territoryId, String crewName, UUID captainUUID) {
        // For crew ownership the captain is also stored as ownerUUID. updateCaptainForCrew keeps
        // the two in step when the captain changes.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setOwnerType("crew");
        e.setCrewName(crewName);
        e.setCaptainUUID(captainUUID);
        e.setOwnerUUID(captainUUID);
        this.func_76185_a();
    }

    /**
     * Clears crew and captain so that isOwnerOrCrewMember and canManage look only at ownerUUID.
     */
    public void setPlayerOwner(String territoryId, UUID playerUUID) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setOwnerType("player");
        e.setOwnerUUID(playerUUID);
        e.setCrewName(null);
        e.setCaptainUUID(null);
        this.func_76185_a();
    }

    public void setFactionOwner(String territoryId, String factionKey) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setOwnerType("faction");
        // The faction key goes into the crewName field; ownerType "faction" is what keeps it apart
        // from a crew name.
        e.setCrewName(factionKey);
        e.setCaptainUUID(null);
        e.setOwnerUUID(null);
        e.setParentTerritoryId(null); // faction cores never sub-territories
        e.setSlotCost(0);
        e.setDemotionGraceUntil(0L);
        e.setClaimRole(ROLE_NONE);
        e.getPermissions().clear();
        this.func_76185_a();
    }

    /** Faction/structure identity only (size/armor/hp are the caller's job). */
    public void setStructureInfo(String territoryId, String structureFaction, String structureKey) {
        // Changing the structure key can change isFreeStructureHolding and so the territory
        // counts.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setStructureFaction(structureFaction);
        e.setStructureKey(structureKey);
        this.func_76185_a();
    }

    /**
     * Transfers the holding to a crew: new owner, cleared permissions and
     * reset grace/role state.
     */
    public void transferToCrew(String territoryId, String newOwnerCrew,
            UUID newCaptain, @Nullable String parentTerritoryId) {
        // Existing subs of this holding keep their parent link to it; only this entry's own
        // parent, cost, grace, role and permissions change.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setOwnerType("crew");
        e.setCrewName(newOwnerCrew);
        e.setCaptainUUID(newCaptain);
        e.setOwnerUUID(newCaptain);
        e.setParentTerritoryId(parentTerritoryId);
        // Sub under the recipient root pays 3; a top-level holding is free.
        e.setSlotCost(parentTerritoryId != null ? SLOT_COST_CAPTURED : 0);
        e.setDemotionGraceUntil(0L);
        e.setClaimRole(ROLE_NONE);
        e.getPermissions().clear();
        this.func_76185_a();
    }

    public void transferToPlayer(String territoryId, UUID newOwnerUUID,
            @Nullable String parentTerritoryId) {
        // Same reset as transferToCrew, but for a single player: crew and captain are cleared.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setOwnerType("player");
        e.setOwnerUUID(newOwnerUUID);
        e.setCrewName(null);
        e.setCaptainUUID(null);
        e.setParentTerritoryId(parentTerritoryId);
        e.setSlotCost(parentTerritoryId != null ? SLOT_COST_CAPTURED : 0);
        e.setDemotionGraceUntil(0L);
        e.setClaimRole(ROLE_NONE);
        e.getPermissions().clear();
        this.func_76185_a();
    }

    public void removeTerritory(String territoryId) {
        // Nothing happens for an unknown id. The index is flagged because the removed holding
        // still sits in its grid cells.
        if (territories.remove(territoryId) != null) {
            this.spatialDirty = true;
            // Orphaned subs become top-level at 0 cost.
            for (TerritoryEntry e : territories.values()) {
                if (territoryId.equals(e.getParentTerritoryId())) {
                    e.setParentTerritoryId(null);
                    e.setSlotCost(0);
                }
            }
            this.func_76185_a();
        }
    }

    // ── Core damage ───────────────────────────────────────────────────────
    /** Routes damage through base armor exactly once (raw hazards use damageCoreRaw). */
    public void damageCore(String territoryId, float amount) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        // Armor is subtracted once, as a flat amount per hit: armor 5 with 4 damage does nothing.
        float reduced = Math.max(0, amount - e.getArmor());
        if (reduced <= 0) return;
        // The cast drops the fraction: armor 5 and 12.7 damage leave 7.7, so 7 HP is removed.
        e.setHp(e.getHp() - (int) reduced);
        this.func_76185_a();
    }

    /** Pre-rounded amount, subtracted directly. */
    public void damageCoreRaw(String territoryId, int amount) {
        // Skips armor completely; zero or negative amounts are ignored rather than healing.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null || amount <= 0) return;
        e.setHp(e.getHp() - amount);
        this.func_76185_a();
    }

    /** Restores HP up to the max. */
    public void healCore(String territoryId, int amount) {
        // Caps at maxHp, the only place where HP is kept at or below the maximum.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null || amount <= 0) return;
        e.setHp(Math.min(e.getMaxHp(), e.getHp() + amount));
        this.func_76185_a();
    }

    /**
     * An unknown id is reported as not destroyed.
     */
    public boolean isCoreDestroyed(String territoryId) {
        TerritoryEntry e = territories.get(territoryId);
        return e != null && e.getHp() <= 0;
    }

    // ── Upgrades ──────────────────────────────────────────────────────────
    public void upgradeHp(String territoryId, int amount) {
        // Raising both by the same amount keeps the current gap to full HP: 60/100 plus 20 becomes
        // 80/120.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setMaxHp(e.getMaxHp() + amount);
        e.setHp(e.getHp() + amount); // also heal by the new amount
        this.func_76185_a();
    }

    /**
     * Armor is clamped at 0, so a negative amount never drops it below zero.
     */
    public void upgradeArmor(String territoryId, int amount) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        e.setArmor(e.getArmor() + amount);
        this.func_76185_a();
    }

    // ── Permissions ───────────────────────────────────────────────────────
    /** Adds a target with empty permissions. Capped at {@link #MAX_PERMISSION_RULES}. */
    public boolean addPermissionTarget(String territoryId, String targetName) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return false;
        // true here means the target exists, so a target already present is accepted even when the
        // holding is at the cap.
        if (e.getPermissions().containsKey(targetName)) return true; // already present
        if (e.getPermissions().size() >= MAX_PERMISSION_RULES) return false;
        e.getPermissions().put(targetName, new PermissionSet());
        this.func_76185_a();
        return true;
    }

    public void setPermissionState(String territoryId, String targetName, String action, PermissionState state) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        PermissionSet ps = e.getPermissions().get(targetName);
        // A new target is created on demand, but only below the cap; when full the call silently
        // does nothing. Setting UNSET on a new target still adds an empty target entry.
        if (ps == null) {
            if (e.getPermissions().size() >= MAX_PERMISSION_RULES) return;
            ps = new PermissionSet();
            e.getPermissions().put(targetName, ps);
        }
        ps.setState(action, state);
        this.func_76185_a();
    }

    /** Removes the target and all its permissions. */
    public void removePermissionTarget(String territoryId, String targetName) {
        // Flags the save only when something was actually removed.
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return;
        if (e.getPermissions().remove(targetName) != null) {
            this.func_76185_a();
        }
    }

    // ── Bulk accessors ────────────────────────────────────────────────────
    @Nullable
    public TerritoryEntry getTerritory(String territoryId) {
        // Returns the live entry; changes made to it directly skip func_76185_a and spatialDirty,
        // so callers must flag those themselves.
        return territories.get(territoryId);
    }

    /**
     * The map view is read-only, but the entries in it are the live objects.
     */
    public Map<String, TerritoryEntry> getAllTerritories() {
        return Collections.unmodifiableMap(territories);
    }

    // ── Spatial index ─────────────────────────────────────────────────────
    public void markSpatialDirty() {
        // For callers that change a core position or size through the entry itself, which
        // TerritoryData cannot see.
        this.spatialDirty = true;
    }

    private void rebuildSpatialIndex() {
        spatialIndex.clear();
        for (TerritoryEntry e : territories.values()) {
            BlockPos c = e.getCorePosition();
            if (c == null) continue;
            // Size is raised to 1 for indexing, so a holding of size 0 still sits in the cell that
            // holds its core.
            int s = Math.max(1, e.getSize());
            // Arithmetic shift rounds down, also for negatives: x = -10 goes to cell -1, not 0.
            // Example: core x = 300, size 50 covers x 250..350, cells 0 to 1.
            int minCellX = (c.func_177958_n() - s) >> GRID_SHIFT;
            int maxCellX = (c.func_177958_n() + s) >> GRID_SHIFT;
            int minCellZ = (c.func_177952_p() - s) >> GRID_SHIFT;
            int maxCellZ = (c.func_177952_p() + s) >> GRID_SHIFT;
            for (int cx = minCellX; cx <= maxCellX; cx++) {
                for (int cz = minCellZ; cz <= maxCellZ; cz++) {
                    // A holding is added to every cell its square touches, so one lookup at a
                    // position only has to check that one cell.
                    spatialIndex.computeIfAbsent(gridKey(cx, cz), k -> new java.util.ArrayList<>()).add(e);
                }
            }
        }
        // Cleared only after a full rebuild, so a rebuild never leaves a half-filled index in use.
        spatialDirty = false;
    }

    @Nullable
    public TerritoryEntry getTerritoryAt(BlockPos pos) {
        if (territories.isEmpty()) return null;
        // Rebuilds here on demand, so many changes in a row cost one rebuild at the next lookup.
        if (spatialDirty) rebuildSpatialIndex();
        java.util.List<TerritoryEntry> candidates =
            spatialIndex.get(gridKey(pos.func_177958_n() >> GRID_SHIFT, pos.func_177952_p() >> GRID_SHIFT));
        if (candidates == null) return null;
        // Candidates are in territory insertion order, so where two holdings overlap the one
        // created or loaded first wins.
        for (int i = 0; i < candidates.size(); i++) {
            TerritoryEntry e = candidates.get(i);
            BlockPos c = e.getCorePosition();
            if (c == null) continue;
            int s = e.getSize();
            int dx = pos.func_177958_n() - c.func_177958_n();
            if (dx > s || dx < -s) continue;
            int dz = pos.func_177952_p() - c.func_177952_p();
            // Cheap axis checks throw out most candidates before the distance test. That test
            // compares squared distance with size², so a holding covers a 3-D sphere around its
            // core, with no square root needed.
            if (dz > s || dz < -s) continue;
            // Square pre-check passed; final test is the spherical radius.
            if (c.func_177951_i(pos) <= (long) s * s) return e;
        }
        return null;
    }

    /**
     * Counts top-level crew-owned holdings. Subs and free structure holdings do not count toward
     * the cap.
     */
    public int countTerritoriesForCrew(String crewName) {
        if (crewName == null) return 0;
        int count = 0;
        for (TerritoryEntry e : territories.values()) {
            if (isFreeStructureHolding(e)) continue; // free structure holdings aren't counted
            if (e.isSubTerritory()) continue; // subs don't count toward the cap
            if (e.isCrewOwned() && crewName.equals(e.getCrewName())) count++;
        }
        return count;
    }

    /**
     * Same rules as countTerritoriesForCrew, matched on the player's UUID.
     */
    public int countTerritoriesForPlayer(UUID playerUUID) {
        if (playerUUID == null) return 0;
        int count = 0;
        for (TerritoryEntry e : territories.values()) {
            if (isFreeStructureHolding(e)) continue; // free structure holdings aren't counted
            if (e.isSubTerritory()) continue;
            if (e.isPlayerOwned() && playerUUID.equals(e.getOwnerUUID())) count++;
        }
        return count;
    }

    /**
     * A faction-owned holding never matches, since it is neither player- nor crew-owned.
     */
    public boolean isOwnerOrCrewMember(String territoryId, UUID playerUUID, @Nullable String playerCrewName) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return false;
        if (e.isPlayerOwned() && playerUUID.equals(e.getOwnerUUID())) return true;
        // An empty crew name is rejected so that a crewless player cannot match a crew holding
        // with an empty name.
        if (e.isCrewOwned() && playerCrewName != null && !playerCrewName.isEmpty()
                && playerCrewName.equals(e.getCrewName())) return true;
        return false;
    }

    public boolean canManage(String territoryId, UUID playerUUID) {
        TerritoryEntry e = territories.get(territoryId);
        if (e == null) return false;
        // Only the owner of a player holding, or the captain of a crew holding, can manage it.
        // Faction and ownerless holdings give false.
        if (e.isPlayerOwned()) return playerUUID.equals(e.getOwnerUUID());
        if (e.isCrewOwned()) return playerUUID.equals(e.getCaptainUUID());
        return false;
    }

    /**
     * Every crew holding with that name gets the new captain. The save is flagged even when no
     * holding matched.
     */
    public void updateCaptainForCrew(String crewName, UUID newCaptainUUID) {
        for (TerritoryEntry e : territories.values()) {
            if (e.isCrewOwned() && crewName.equals(e.getCrewName())) {
                e.setCaptainUUID(newCaptainUUID);
                e.setOwnerUUID(newCaptainUUID);
            }
        }
        this.func_76185_a();
    }

    // ── NBT ───────────────────────────────────────────────────────────────
    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Loading replaces all state, and the index is marked for a rebuild so that no cells from
        // before the load are used.
        territories.clear();
        spatialIndex.clear();
        spatialDirty = true;

        // 10 selects compound entries; each one describes one holding.
        ListNBT list = nbt.func_150295_c("Territories", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT e = list.func_150305_b(i);
            String id = e.func_74779_i("Id");

            TerritoryEntry entry = new TerritoryEntry(id);
            entry.setDisplayName(e.func_74779_i("DisplayName"));
            entry.setOwnerType(e.func_74779_i("OwnerType"));

            // Optional fields are set only when present, so a missing key leaves the field null,
            // as it was when saved.
            if (e.func_74764_b("CrewName")) entry.setCrewName(e.func_74779_i("CrewName"));
            if (e.func_186855_b("CaptainUUID")) entry.setCaptainUUID(e.func_186857_a("CaptainUUID"));
            if (e.func_186855_b("OwnerUUID")) entry.setOwnerUUID(e.func_186857_a("OwnerUUID"));

            // Only CoreX is checked; CoreY and CoreZ are always written together with it in
            // func_189551_b.
            if (e.func_74764_b("CoreX")) {
                entry.setCorePosition(new BlockPos(
                    e.func_74762_e("CoreX"),
                    e.func_74762_e("CoreY"),
                    e.func_74762_e("CoreZ")
                ));
            }

            entry.setSize(e.func_74762_e("Size"));
            entry.setHp(e.func_74762_e("Hp"));
            entry.setMaxHp(e.func_74762_e("MaxHp"));
            entry.setArmor(e.func_74762_e("Armor"));
            entry.setCreationTime(e.func_74763_f("CreationTime"));
            entry.setLastMaintenanceTime(e.func_74763_f("LastMaintenanceTime"));
            // An empty ParentId, which is how the saver writes a top-level holding, leaves the
            // parent null.
            if (e.func_74764_b("ParentId")) {
                String parent = e.func_74779_i("ParentId");
                if (!parent.isEmpty()) entry.setParentTerritoryId(parent);
            }
            // An explicit check, so a save without a Level key starts at level 1.
            entry.setLevel(e.func_74764_b("Level") ? e.func_74762_e("Level") : 1);
            entry.setXp(e.func_74762_e("Xp"));
            entry.setXpDaily(e.func_74762_e("XpDaily"));
            entry.setXpDayStamp(e.func_74763_f("XpDayStamp"));
            entry.setDemotionGraceUntil(e.func_74763_f("DemotionGrace"));
            // Legacy subs without SlotCost default to the capture cost.
            if (e.func_74764_b("SlotCost")) {
                // A saved SlotCost wins, even 0; only saves without the key fall back to the
                // capture cost for subs.
                entry.setSlotCost(e.func_74762_e("SlotCost"));
            } else if (entry.isSubTerritory()) {
                entry.setSlotCost(SLOT_COST_CAPTURED);
            }
            // Role, faction and key pass through the null-safe setters, so these fields stay
            // non-null after loading.
            entry.setClaimRole(e.func_74779_i("ClaimRole"));
            entry.setStructureFaction(e.func_74779_i("StructureFaction"));
            entry.setStructureKey(e.func_74779_i("StructureKey"));
            entry.setTreasury(e.func_74763_f("Treasury"));
            entry.setMaintenanceGraceUntil(e.func_74763_f("MaintenanceGrace"));
            entry.setInArrears(e.func_74767_n("InArrears"));
            entry.setLastActivityTime(e.func_74763_f("LastActivity"));
            entry.setVaultBelly(e.func_74763_f("VaultBelly"));
            // Empty stacks are dropped on load, matching the saver, which skips them too.
            net.minecraft.nbt.ListNBT vaultList = e.func_150295_c("VaultItems", 10);
            for (int v = 0; v < vaultList.size(); v++) {
                ItemStack st = ItemStack.func_199557_a(vaultList.func_150305_b(v));
                if (!st.func_190926_b()) entry.getVaultItems().add(st);
            }

            ListNBT permsList = e.func_150295_c("Permissions", 10);
            for (int j = 0; j < permsList.size(); j++) {
                CompoundNBT pNbt = permsList.func_150305_b(j);
                // Target keys are migrated to the prefixed form before they are used as map keys.
                // Two legacy keys that migrate to the same key end with the later one winning.
                String target = migrateLegacyKey(pNbt.func_74779_i("Target"));
                PermissionSet ps = PermissionSet.load(pNbt);
                entry.getPermissions().put(target, ps);
            }

            // The map key is the saved Id; the spatial index is built from these entries at the
            // next lookup.
            territories.put(id, entry);
        }
    }

    /**
     * Writes every holding as one compound in a single Territories list, in the same order and
     * under the same keys that func_76184_a reads.
     */
    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();

        for (TerritoryEntry entry : territories.values()) {
            CompoundNBT e = new CompoundNBT();

            e.func_74778_a("Id", entry.getTerritoryId());
            e.func_74778_a("DisplayName", entry.getDisplayName() != null ? entry.getDisplayName() : "");
            // A null owner type is written as "player", so it loads back as a player holding.
            e.func_74778_a("OwnerType", entry.getOwnerType() != null ? entry.getOwnerType() : "player");

            if (entry.getCrewName() != null) e.func_74778_a("CrewName", entry.getCrewName());
            if (entry.getCaptainUUID() != null) e.func_186854_a("CaptainUUID", entry.getCaptainUUID());
            if (entry.getOwnerUUID() != null) e.func_186854_a("OwnerUUID", entry.getOwnerUUID());

            if (entry.getCorePosition() != null) {
                e.func_74768_a("CoreX", entry.getCorePosition().func_177958_n());
                e.func_74768_a("CoreY", entry.getCorePosition().func_177956_o());
                e.func_74768_a("CoreZ", entry.getCorePosition().func_177952_p());
            }

            e.func_74768_a("Size", entry.getSize());
            e.func_74768_a("Hp", entry.getHp());
            e.func_74768_a("MaxHp", entry.getMaxHp());
            e.func_74768_a("Armor", entry.getArmor());
            e.func_74772_a("CreationTime", entry.getCreationTime());
            e.func_74772_a("LastMaintenanceTime", entry.getLastMaintenanceTime());
            // A null parent is written as "" so the key is always present; the loader turns ""
            // back into null.
            e.func_74778_a("ParentId", entry.getParentTerritoryId() != null
                ? entry.getParentTerritoryId() : "");
            e.func_74768_a("Level", entry.getLevel());
            e.func_74768_a("Xp", entry.getXp());
            e.func_74768_a("XpDaily", entry.xpDaily);
            e.func_74772_a("XpDayStamp", entry.xpDayStamp);
            e.func_74772_a("DemotionGrace", entry.getDemotionGraceUntil());
            // SlotCost is always written, so after one save the legacy fallback in the loader no
            // longer applies.
            e.func_74768_a("SlotCost", entry.getSlotCost());
            e.func_74778_a("ClaimRole", entry.getClaimRole());
            e.func_74778_a("StructureFaction", entry.getStructureFaction());
            e.func_74778_a("StructureKey", entry.getStructureKey());
            e.func_74772_a("Treasury", entry.getTreasury());
            e.func_74772_a("MaintenanceGrace", entry.getMaintenanceGraceUntil());
            e.func_74757_a("InArrears", entry.isInArrears());
            e.func_74772_a("LastActivity", entry.getLastActivityTime());
            e.func_74772_a("VaultBelly", entry.getVaultBelly());
            ListNBT vaultList = new ListNBT();
            for (ItemStack st : entry.getVaultItems()) {
                if (st != null && !st.func_190926_b()) vaultList.add(st.func_77955_b(new CompoundNBT()));
            }
            e.func_218657_a("VaultItems", vaultList);

            ListNBT permsList = new ListNBT();
            for (Map.Entry<String, PermissionSet> p : entry.getPermissions().entrySet()) {
                CompoundNBT pNbt = p.getValue().save();
                // Target is added into the compound made by PermissionSet.save, next to its States
                // compound, which is the shape PermissionSet.load expects.
                pNbt.func_74778_a("Target", p.getKey());
                permsList.add(pNbt);
            }
            e.func_218657_a("Permissions", permsList);

            list.add(e);
        }

        // The given compound is filled and returned, not replaced.
        nbt.func_218657_a("Territories", list);
        return nbt;
    }
}
