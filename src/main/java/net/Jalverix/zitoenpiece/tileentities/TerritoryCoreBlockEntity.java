/*
 * Keeps a cached copy of one territory's state on a tickable block entity and sends it to clients
 * under the tag keys below. Every 40 ticks on a ServerWorld, func_73660_a does one of two things.
 * If no territoryId is bound, it waits out a grace window and then calls func_217377_a on the
 * core's position. Otherwise it pulls fresh values through refreshFromData and spawns or dismisses
 * sentinels through manageSentinel. func_189517_E_ and func_189515_b write the same keys that
 * handleUpdateTag and func_230337_a_ read back, so a key added to one of the four must be added to
 * all of them.
 */
package net.Jalverix.zitoenpiece.tileentities;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimManager;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.server.ServerWorld;

public class TerritoryCoreBlockEntity extends TileEntity implements ITickableTileEntity {

    /**
     * Tick count before an unbound core may be removed. The check runs only when tickCount is a
     * multiple of 40, and 200 is one, so the first eligible check is the fifth throttled pass, at
     * tick 200.
     */
    private static final int ORPHAN_GRACE_TICKS = 200;

    // --- Cached data (synced to client) ---
    private String territoryId = "";
    /**
     * Counts every call to func_73660_a and drives both the 40-tick throttle and the grace window.
     * No tag writes it, so a freshly created instance starts again at zero.
     */
    private int tickCount = 0;
    private String displayName = "";
    private int hp = 0;
    /**
     * Starts at 1 rather than 0. The first refresh overwrites it whenever the stored entry holds a
     * different value.
     */
    private int maxHp = 1;
    private int armor = 0;
    /**
     * Default of 70 until refreshFromData or a read tag replaces it.
     */
    private int size = 70;
    private String ownerDisplay = "";
    private String ownerType = "";

    // Client sync fields
    private int territoryLevel = 1;
    private int territoryXp = 0;
    /**
     * An empty string, never null here, marks a top-level territory. refreshFromData turns a null
     * parent into "" before storing it.
     */
    private String parentId = "";
    private int slotCost = 0;
    private int slotsUsed = 0;
    private int slotsMax = 0;
    /**
     * Read from TerritoryData.getTreasury rather than from the entry, and kept as a long in both
     * tags.
     */
    private long treasury = 0;
    private int upkeepCost = 0;
    private boolean inArrears = false;
    private int income = 0;
    private boolean active = false;
    /**
     * "Empty" is also the fallback that refreshFromData uses when no treasury holder is found, and
     * the default both readers use when the key is absent.
     */
    private String vaultTier = "Empty";
    private long vaultBelly = 0;
    private int vaultItemCount = 0;

    public TerritoryCoreBlockEntity() {
        super(ModTileEntities.TERRITORY_CORE.get());
    }

    // --- Getters ---
    public String getTerritoryId() { return territoryId; }
    /**
     * A null id becomes "", so the isEmpty check in func_73660_a and the equals in manageSentinel
     * never see null. refreshFromData never compares territoryId, so the func_70296_d and
     * syncToClient calls here are what push a new id out.
     */
    public void setTerritoryId(String id) {
        this.territoryId = id != null ? id : "";
        func_70296_d();
        syncToClient();
    }
    public String getDisplayName() { return displayName; }
    public int getHp() { return hp; }
    public int getMaxHp() { return maxHp; }
    public int getArmor() { return armor; }
    public int getSize() { return size; }
    public String getOwnerDisplay() { return ownerDisplay; }
    public String getOwnerType() { return ownerType; }
    public int getTerritoryLevel() { return territoryLevel; }
    public int getTerritoryXp() { return territoryXp; }
    public String getParentId() { return parentId; }
    /**
     * Checks for null as well as empty, because handleUpdateTag and func_230337_a_ assign parentId
     * straight from the tag.
     */
    public boolean isSubTerritory() { return parentId != null && !parentId.isEmpty(); }
    public int getSlotCost() { return slotCost; }
    public int getSlotsUsed() { return slotsUsed; }
    public int getSlotsMax() { return slotsMax; }
    public long getTreasury() { return treasury; }
    public int getUpkeepCost() { return upkeepCost; }
    public boolean isInArrears() { return inArrears; }
    public int getIncome() { return income; }
    public boolean isActive() { return active; }
    public String getVaultTier() { return vaultTier; }
    public long getVaultBelly() { return vaultBelly; }
    public int getVaultItemCount() { return vaultItemCount; }

    /**
     * tickCount is incremented before any early return, so it advances on every call, including
     * calls that stop at the world check. Only passes where tickCount is a multiple of 40 (40, 80,
     * 120 and so on) reach the server-side work.
     */
    public void func_73660_a() {
        tickCount++;
        // Everything below needs field_145850_b to be a ServerWorld, because TerritoryData,
        // TerritoryClaimManager and TerritoryWarManager are all queried with it.
        if (field_145850_b == null || field_145850_b.field_72995_K || !(field_145850_b instanceof ServerWorld)) return;

        // Avoid hammering the SavedData and sending client sync packets every tick — limit to once every 40 ticks.
        if (tickCount % 40 != 0) return;

        // An unbound core does no refresh and no sentinel work. Once tickCount reaches 200 and
        // TerritoryClaimManager.hasPending reports nothing for field_174879_c, func_217377_a is
        // called on that position. Before then, or while a claim is pending, the method just
        // returns.
        if (territoryId.isEmpty()) {
            // Keep a little grace window so the manager can place/finalize the block without losing it.
            if (tickCount >= ORPHAN_GRACE_TICKS && !TerritoryClaimManager.hasPending((ServerWorld) field_145850_b, field_174879_c)) {
                field_145850_b.func_217377_a(field_174879_c, false);
            }
            return;
        }

        // Refresh cached data from SavedData
        refreshFromData();

        // Spawn / despawn the sentinel depending on whether this territory needs one.
        manageSentinel();
    }

    /**
     * Spawn a {@link TerritoryCoreSentinelEntity} guarding this Core while
     * {@link TerritoryWarManager#isSentinelNeeded} says so, and remove it otherwise.
     * Runs on the server every 40 ticks (the caller throttles).
     */
    private void manageSentinel() {
        if (!(field_145850_b instanceof ServerWorld)) return;
        ServerWorld sw = (ServerWorld) field_145850_b;

        boolean needed = TerritoryWarManager.isSentinelNeeded(sw, territoryId);

        // Find any existing sentinel already guarding THIS Core.
        AxisAlignedBB area = new AxisAlignedBB(field_174879_c).func_186662_g(1.0D);
        // Only sentinels that this query returns for the box around the core take part. One that
        // has moved outside the box is neither counted as present nor removed, so another may be
        // spawned next to it.
        List<TerritoryCoreSentinelEntity> found =
                sw.func_217357_a(TerritoryCoreSentinelEntity.class, area);

        // While a sentinel is needed, every found sentinel whose territoryId differs is removed
        // with func_70106_y. Any number of matching ones are left alone, and a new one is spawned
        // only when none match.
        if (needed) {
            boolean present = false;
            for (TerritoryCoreSentinelEntity s : found) {
                if (territoryId.equals(s.getTerritoryId())) {
                    present = true;
                } else {
                    s.func_70106_y(); // belongs to a different territory — clean it up
                }
            }
            if (!present) {
                TerritoryCoreSentinelEntity sentinel =
                        ModEntities.TERRITORY_CORE_SENTINEL.get().func_200721_a(sw);
                // If the factory returns null, nothing is spawned on this pass. The next 40-tick
                // pass repeats the check.
                if (sentinel != null) {
                    // configure runs before func_217376_c, so the sentinel already carries this
                    // territoryId and position when it is added. Later passes can therefore match
                    // it.
                    sentinel.configure(territoryId, field_174879_c);
                    sw.func_217376_c(sentinel);
                }
            }
        } else {
            // No longer needed — dismiss every guarding sentinel.
            for (TerritoryCoreSentinelEntity s : found) {
                s.func_70106_y();
            }
        }
    }

    /**
     * Each cached field is compared with TerritoryData and the economy helpers, and the results
     * are gathered into one changed flag. A pass issues one func_70296_d and one syncToClient
     * however many fields moved, and none when nothing moved.
     */
    private void refreshFromData() {
        if (!(field_145850_b instanceof ServerWorld)) return;

        TerritoryData data = TerritoryData.get((ServerWorld) field_145850_b);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        // A territoryId with no stored entry leads to func_217377_a on this core's position. The
        // method returns before touching any cached field or sending a sync.
        if (entry == null) {
            field_145850_b.func_217377_a(field_174879_c, false);
            return;
        }

        boolean changed = false;

        if (!entry.getDisplayName().equals(displayName)) {
            displayName = entry.getDisplayName();
            changed = true;
        }
        if (entry.getHp() != hp) {
            hp = entry.getHp();
            changed = true;
        }
        if (entry.getMaxHp() != maxHp) {
            maxHp = entry.getMaxHp();
            changed = true;
        }
        if (entry.getArmor() != armor) {
            armor = entry.getArmor();
            changed = true;
        }
        if (entry.getSize() != size) {
            size = entry.getSize();
            changed = true;
        }

        // Client sync fields
        if (entry.getLevel() != territoryLevel) {
            territoryLevel = entry.getLevel();
            changed = true;
        }
        if (entry.getXp() != territoryXp) {
            territoryXp = entry.getXp();
            changed = true;
        }
        // A null parent id is normalised to "" so the equals below compares cleanly, and so the
        // slot logic further down can use newParentId.isEmpty().
        String newParentId = entry.getParentTerritoryId() != null ? entry.getParentTerritoryId() : "";
        if (!newParentId.equals(parentId)) {
            parentId = newParentId;
            changed = true;
        }
        if (entry.getSlotCost() != slotCost) {
            slotCost = entry.getSlotCost();
            changed = true;
        }
        long newTreasury = data.getTreasury(territoryId);
        if (newTreasury != treasury) {
            treasury = newTreasury;
            changed = true;
        }
        // Economy fields — taken from TerritoryEconomy for the treasury holder.
        TerritoryData.TerritoryEntry holder = data.getTerritory(data.getTreasuryHolderId(territoryId));
        // The economy fields come from the treasury holder returned by getTreasuryHolderId, which
        // can be a different entry from this territory. Upkeep and income are 0 when the holder is
        // missing or faction-owned.
        int newUpkeep = holder != null && !holder.isFactionOwned() ? TerritoryEconomy.getUpkeepCost(data, holder) : 0;
        if (newUpkeep != upkeepCost) { upkeepCost = newUpkeep; changed = true; }

        int newIncome = holder != null && !holder.isFactionOwned() ? TerritoryEconomy.getProfit(data, holder) : 0;
        if (newIncome != income) { income = newIncome; changed = true; }

        // The holder counts as active if wasActiveWithin reports activity within
        // maintenanceIntervalTicks of the time read through field_145850_b.func_73046_m(). Without
        // a holder it is false.
        boolean newActive = holder != null && data.wasActiveWithin(holder.getTerritoryId(),
                this.field_145850_b.func_73046_m().func_241755_D_().func_82737_E(),
                JalverixPieceConfig.COMMON.maintenanceIntervalTicks.get());
        if (newActive != active) { active = newActive; changed = true; }

        // Vault
        String newVaultTier = holder != null
                ? TerritoryEconomy.getVaultTier(TerritoryEconomy.getVaultValue(holder)) : "Empty";
        // The tier label is derived from the holder's vault value by
        // TerritoryEconomy.getVaultTier, falling back to "Empty" with no holder.
        if (!newVaultTier.equals(vaultTier)) { vaultTier = newVaultTier; changed = true; }
        long newVaultBelly = holder != null ? holder.getVaultBelly() : 0L;
        if (newVaultBelly != vaultBelly) { vaultBelly = newVaultBelly; changed = true; }
        // Only the number of vault items is cached and synced, not the items themselves.
        int newVaultItems = holder != null ? holder.getVaultItems().size() : 0;
        if (newVaultItems != vaultItemCount) { vaultItemCount = newVaultItems; changed = true; }

        // Arrears flag
        boolean newArrears = holder != null && holder.isInArrears();
        if (newArrears != inArrears) { inArrears = newArrears; changed = true; }

        // Slots
        int newSlotsUsed = newParentId.isEmpty() ? data.countUsedSlots(territoryId) : 0;
        int newSlotsMax = newParentId.isEmpty() ? TerritoryLevelPerks.getSubSlots(entry.getLevel()) : 0;
        if (newSlotsUsed != slotsUsed) { slotsUsed = newSlotsUsed; changed = true; }
        if (newSlotsMax != slotsMax) { slotsMax = newSlotsMax; changed = true; }

        // Owner display
        String newOwnerDisplay;
        // Crew-owned and faction-owned entries both show the crew name. Player-owned entries show
        // the first 8 characters of the owner UUID string. For example, a UUID written as
        // 123e4567-e89b-12d3-a456-426614174000 shows 123e4567. A missing name or UUID shows
        // "Unknown".
        if (entry.isCrewOwned() || entry.isFactionOwned()) {
            newOwnerDisplay = entry.getCrewName() != null ? entry.getCrewName() : "Unknown";
        } else {
            newOwnerDisplay = entry.getOwnerUUID() != null ? entry.getOwnerUUID().toString().substring(0, 8) : "Unknown";
        }
        if (!newOwnerDisplay.equals(ownerDisplay)) {
            ownerDisplay = newOwnerDisplay;
            changed = true;
        }
        // A null owner type is stored as "player", so the cache never holds null here.
        String newOwnerType = entry.getOwnerType() != null ? entry.getOwnerType() : "player";
        if (!newOwnerType.equals(ownerType)) {
            ownerType = newOwnerType;
            changed = true;
        }

        if (changed) {
            func_70296_d();
            syncToClient();
        }
    }

    /**
     * Does nothing when field_145850_b is null or field_72995_K is set. It passes the same block
     * state as both arguments, with flag 3, to func_184138_a.
     */
    private void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the full func_189517_E_ tag under type 1, so clients receive every
        // cached field on each sync.
        return new SUpdateTileEntityPacket(field_174879_c, 1, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // Sends packet data through handleUpdateTag with the current block state, so packet
        // updates and update tags share one read path.
        handleUpdateTag(field_145850_b.func_180495_p(field_174879_c), pkt.func_148857_g());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // Starts from the superclass tag so its own entries stay alongside the territory keys.
        CompoundNBT tag = super.func_189517_E_();
        tag.func_74778_a("TerritoryId", territoryId);
        tag.func_74778_a("DisplayName", displayName);
        tag.func_74768_a("Hp", hp);
        tag.func_74768_a("MaxHp", maxHp);
        tag.func_74768_a("Armor", armor);
        tag.func_74768_a("Size", size);
        tag.func_74778_a("OwnerDisplay", ownerDisplay);
        tag.func_74778_a("OwnerType", ownerType);
        tag.func_74768_a("TerritoryLevel", territoryLevel);
        tag.func_74768_a("TerritoryXp", territoryXp);
        tag.func_74778_a("ParentId", parentId);
        tag.func_74768_a("SlotCost", slotCost);
        tag.func_74768_a("SlotsUsed", slotsUsed);
        tag.func_74768_a("SlotsMax", slotsMax);
        tag.func_74772_a("Treasury", treasury);
        tag.func_74768_a("UpkeepCost", upkeepCost);
        tag.func_74757_a("InArrears", inArrears);
        tag.func_74768_a("Income", income);
        tag.func_74757_a("Active", active);
        tag.func_74778_a("VaultTier", vaultTier);
        tag.func_74772_a("VaultBelly", vaultBelly);
        tag.func_74768_a("VaultItems", vaultItemCount);
        return tag;
    }

    @Override
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        // Only TerritoryLevel and VaultTier get explicit defaults, 1 and "Empty", when their key
        // is missing. Every other field takes whatever the tag getter returns for an absent key.
        super.handleUpdateTag(state, tag);
        this.territoryId = tag.func_74779_i("TerritoryId");
        this.displayName = tag.func_74779_i("DisplayName");
        this.hp = tag.func_74762_e("Hp");
        this.maxHp = tag.func_74762_e("MaxHp");
        this.armor = tag.func_74762_e("Armor");
        this.ownerDisplay = tag.func_74779_i("OwnerDisplay");
        this.ownerType = tag.func_74779_i("OwnerType");
        this.size = tag.func_74762_e("Size");

        // Client sync fields, with defaults where the tag is missing
        this.territoryLevel = tag.func_74764_b("TerritoryLevel") ? tag.func_74762_e("TerritoryLevel") : 1;
        this.territoryXp = tag.func_74762_e("TerritoryXp");
        this.parentId = tag.func_74779_i("ParentId");
        this.slotCost = tag.func_74762_e("SlotCost");
        this.slotsUsed = tag.func_74762_e("SlotsUsed");
        this.slotsMax = tag.func_74762_e("SlotsMax");
        this.treasury = tag.func_74763_f("Treasury");
        this.upkeepCost = tag.func_74762_e("UpkeepCost");
        this.inArrears = tag.func_74767_n("InArrears");
        this.income = tag.func_74762_e("Income");
        this.active = tag.func_74767_n("Active");
        this.vaultTier = tag.func_74764_b("VaultTier") ? tag.func_74779_i("VaultTier") : "Empty";
        this.vaultBelly = tag.func_74763_f("VaultBelly");
        this.vaultItemCount = tag.func_74762_e("VaultItems");
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        // Writes the same keys as func_189517_E_, so a saved core reloads with the last cached
        // values until the next refresh replaces them.
        super.func_189515_b(tag);
        tag.func_74778_a("TerritoryId", territoryId);
        tag.func_74778_a("DisplayName", displayName);
        tag.func_74768_a("Hp", hp);
        tag.func_74768_a("MaxHp", maxHp);
        tag.func_74768_a("Armor", armor);
        tag.func_74768_a("Size", size);
        tag.func_74778_a("OwnerDisplay", ownerDisplay);
        tag.func_74778_a("OwnerType", ownerType);
        tag.func_74768_a("TerritoryLevel", territoryLevel);
        tag.func_74768_a("TerritoryXp", territoryXp);
        tag.func_74778_a("ParentId", parentId);
        tag.func_74768_a("SlotCost", slotCost);
        tag.func_74768_a("SlotsUsed", slotsUsed);
        tag.func_74768_a("SlotsMax", slotsMax);
        tag.func_74772_a("Treasury", treasury);
        tag.func_74768_a("UpkeepCost", upkeepCost);
        tag.func_74757_a("InArrears", inArrears);
        tag.func_74768_a("Income", income);
        tag.func_74757_a("Active", active);
        tag.func_74778_a("VaultTier", vaultTier);
        tag.func_74772_a("VaultBelly", vaultBelly);
        tag.func_74768_a("VaultItems", vaultItemCount);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        // Mirrors handleUpdateTag, apart from the order in which size is read. tickCount is not
        // restored, so after a load the grace window and throttle count from zero again.
        super.func_230337_a_(state, tag);
        this.territoryId = tag.func_74779_i("TerritoryId");
        this.displayName = tag.func_74779_i("DisplayName");
        this.hp = tag.func_74762_e("Hp");
        this.maxHp = tag.func_74762_e("MaxHp");
        this.armor = tag.func_74762_e("Armor");
        this.size = tag.func_74762_e("Size");
        this.ownerDisplay = tag.func_74779_i("OwnerDisplay");
        this.ownerType = tag.func_74779_i("OwnerType");

        // Client sync fields, with defaults where the tag is missing
        this.territoryLevel = tag.func_74764_b("TerritoryLevel") ? tag.func_74762_e("TerritoryLevel") : 1;
        this.territoryXp = tag.func_74762_e("TerritoryXp");
        this.parentId = tag.func_74779_i("ParentId");
        this.slotCost = tag.func_74762_e("SlotCost");
        this.slotsUsed = tag.func_74762_e("SlotsUsed");
        this.slotsMax = tag.func_74762_e("SlotsMax");
        this.treasury = tag.func_74763_f("Treasury");
        this.upkeepCost = tag.func_74762_e("UpkeepCost");
        this.inArrears = tag.func_74767_n("InArrears");
        this.income = tag.func_74762_e("Income");
        this.active = tag.func_74767_n("Active");
        this.vaultTier = tag.func_74764_b("VaultTier") ? tag.func_74779_i("VaultTier") : "Empty";
        this.vaultBelly = tag.func_74763_f("VaultBelly");
        this.vaultItemCount = tag.func_74762_e("VaultItems");
    }
}
