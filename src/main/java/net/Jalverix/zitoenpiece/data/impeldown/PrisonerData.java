package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Mutable container for a prisoner's imprisonment state.
 *
 * <p>Implements {@link INBTSerializable} so the Forge Capability system can
 * persist it. Obtain it via {@link PrisonerCapability#get(net.minecraft.entity.Entity)}.
 *
 * <p>{@link #getRemainingTicks()} returns {@code -1} for life sentences,
 * {@code 0} when not imprisoned, and the remaining ticks otherwise.
 */
public class PrisonerData implements IPrisonerData, INBTSerializable<CompoundNBT> {
    /** Confiscated items: slot index → stack. */
    private final Map<Integer, ItemStack> confiscatedItems = new HashMap<>();

    /** True while the player is serving a sentence in Impel Down. */
    private boolean imprisoned = false;
    /** Impel Down level the prisoner is held on. */
    private int level = 0;
    /** Ticks of labor credit earned. */
    private long laborCreditTicks = 0L;
    /** Position of the prisoner's assigned cell; null if not assigned. */
    private BlockPos cellPos = null;
    /** UUID identifying the assigned cell; null if not assigned. */
    private UUID cellId = null;
    /** True while the player is in Newkama Haven. */
    private boolean inNewkamaHaven = false;
    /** Total sentence length in ticks. */
    private long sentenceLengthTicks = 0L;
    /** Ticks of the sentence already served. */
    private long sentenceServedTicks = 0L;
    /** Game time until which a visit pass is active; 0 = no pass. */
    private long visitPassUntil = 0L;
    /** Crime category tag; empty if not imprisoned. */
    private String crimeTag = "";
    /** Timestamp of when the imprisonment began; 0 if not imprisoned. */
    private long imprisonedAt = 0L;

    // ── Escape tracking ──────────────────────────────────────────────────────────
    /** Cumulative ticks spent outside the cell. Reset on clear. */
    private long ticksOutOfCell = 0L;
    /** Highest boundary warning tier fired (0–3). */
    private int boundaryTierFired = 0;
    /** True when the prisoner has escaped. */
    private boolean escapee = false;
    /** Number of escape attempts. */
    private int escapeAttempts = 0;
    /** True while the player is a fugitive. */
    private boolean fugitive = false;
    /** Ticks of fugitive status counted so far. */
    private long fugitiveTicks = 0L;
    /** True when the player is a raider. */
    private boolean raider = false;

    // ── Stats snapshots ──────────────────────────────────────────────────────────
    /** Bounty snapshot; -1 = no snapshot taken yet. */
    private long bountySnapshot  = -1L;
    /** Fame snapshot; -1 = no snapshot taken yet. */
    private long fameSnapshot    = -1L;
    /** Devotion snapshot; -1 = no snapshot taken yet. */
    private int  devotionSnapshot = -1;

    // ── Confiscated items ─────────────────────────────────────────────────────

    @Override
    public Map<Integer, ItemStack> getConfiscatedItems() { return confiscatedItems; }

    @Override
    public boolean hasConfiscatedItems() {
        return !confiscatedItems.isEmpty();
    }

    @Override
    public void clearConfiscatedItems() {
        confiscatedItems.clear();
    }

    @Override
    public boolean isImprisoned() { return imprisoned; }
    @Override
    public void setImprisoned(boolean v) { this.imprisoned = v; }
    @Override
    public int getLevel() { return level; }
    @Override
    public void setLevel(int l) { this.level = l; }
    @Override
    public BlockPos getCellPos() { return cellPos; }
    @Override
    public void setCellPos(BlockPos pos) { this.cellPos = pos; }
    @Override
    public boolean isInNewkamaHaven() { return inNewkamaHaven; }
    @Override
    public void setInNewkamaHaven(boolean v) { this.inNewkamaHaven = v; }
    @Override
    public UUID getCellId() { return cellId; }
    @Override
    public void setCellId(UUID id) { this.cellId = id; }
    @Override
    public long getSentenceLengthTicks() { return sentenceLengthTicks; }
    @Override
    public void setSentenceLengthTicks(long t) { this.sentenceLengthTicks = t; }
    @Override
    public long getSentenceServedTicks() { return sentenceServedTicks; }
    /**
     * Negative values are stored as 0.
     */
    @Override
    public void setSentenceServedTicks(long t) { this.sentenceServedTicks = Math.max(0L, t); }
    /**
     * The result floors at 0: served 100 plus -250 gives 0. A sum past Long.MAX_VALUE wraps
     * negative and is also stored as 0.
     */
    @Override
    public void addServedTime(long t) { this.sentenceServedTicks = Math.max(0L, this.sentenceServedTicks + t); }
    @Override
    public String getCrimeTag() { return crimeTag; }
    @Override
    public void setCrimeTag(String tag) { this.crimeTag = tag == null ? "" : tag; }
    @Override
    public long getImprisonedAt() { return imprisonedAt; }
    @Override
    public void setImprisonedAt(long ts) { this.imprisonedAt = ts; }
    @Override
    public long getTicksOutOfCell() { return ticksOutOfCell; }
    @Override
    public void setTicksOutOfCell(long t) { this.ticksOutOfCell = Math.max(0L, t); }
    @Override
    public int getBoundaryTierFired() { return boundaryTierFired; }
    /**
     * Clamped to 0–3: 5 stores 3, and -1 stores 0.
     */
    @Override
    public void setBoundaryTierFired(int t) { this.boundaryTierFired = Math.max(0, Math.min(3, t)); }
    @Override
    public boolean isEscapee() { return escapee; }
    @Override
    public void setEscapee(boolean v) { this.escapee = v; }
    @Override
    public int getEscapeAttempts() { return escapeAttempts; }
    @Override
    public void setEscapeAttempts(int n) { this.escapeAttempts = Math.max(0, n); }
    /**
     * Unlike setEscapeAttempts, this has no clamp.
     */
    @Override
    public void incrementEscapeAttempts() { this.escapeAttempts++; }
    @Override
    public long getLaborCreditTicks() { return laborCreditTicks; }
    @Override
    public void setLaborCreditTicks(long ticks) { this.laborCreditTicks = Math.max(0L, ticks); }
    /**
     * Same floor as addServedTime: 50 plus -80 gives 0.
     */
    @Override
    public void addLaborCreditTicks(long ticks) { this.laborCreditTicks = Math.max(0L, this.laborCreditTicks + ticks); }
    @Override
    public boolean isFugitive() { return fugitive; }
    @Override
    public void setFugitive(boolean v) { this.fugitive = v; }
    @Override
    public long getVisitPassUntil() { return visitPassUntil; }
    /**
     * A negative game time stores 0, which means no pass.
     */
    @Override
    public void setVisitPassUntil(long gameTime) { this.visitPassUntil = Math.max(0L, gameTime); }
    @Override
    public long getFugitiveTicks() { return fugitiveTicks; }
    @Override
    public void setFugitiveTicks(long t) { this.fugitiveTicks = Math.max(0L, t); }
    @Override
    public boolean isRaider() { return raider; }
    @Override
    public void setRaider(boolean v) { this.raider = v; }
    @Override
    public void incrementFugitiveTicks() { this.fugitiveTicks++; }

    // ── Stats snapshots ───────────────────────────────────────────────────────────

    @Override
    public long getBountySnapshot()   { return bountySnapshot; }
    @Override
    public void setBountySnapshot(long v) { bountySnapshot = v; }
    @Override
    public long getFameSnapshot()     { return fameSnapshot; }
    @Override
    public void setFameSnapshot(long v)   { fameSnapshot = v; }
    @Override
    public int  getDevotionSnapshot() { return devotionSnapshot; }
    @Override
    public void setDevotionSnapshot(int v){ devotionSnapshot = v; }
    /**
     * One field at 0 or above is enough. A bounty snapshot of 0 with the other two at -1 still
     * counts as a snapshot.
     */
    @Override
    public boolean hasStatsSnapshot()  { return bountySnapshot >= 0 || fameSnapshot >= 0 || devotionSnapshot >= 0; }
    @Override
    public void clearStatsSnapshots() { bountySnapshot = -1; fameSnapshot = -1; devotionSnapshot = -1; }

    /** Returns -1 for life sentences, 0 if not imprisoned, otherwise remaining ticks. */
    @Override
    public long getRemainingTicks() {
        // The imprisoned check comes before the life check, so a life-length sentence on a player
        // who is not imprisoned returns 0.
        if (!imprisoned) return 0;
        if (SentenceHelper.isLifeSentence(sentenceLengthTicks)) return -1; // life
        // Overserved time returns 0: length 1200 with 1500 served gives 0, not -300.
        return Math.max(0L, sentenceLengthTicks - sentenceServedTicks);
    }

    /** Resets all prisoner state to defaults. */
    @Override
    public void clear() {
        imprisoned = false;
        level = 0;
        cellPos = null;
        cellId = null;
        sentenceLengthTicks = 0L;
        sentenceServedTicks = 0L;
        crimeTag = "";
        imprisonedAt = 0L;
        laborCreditTicks = 0L;
        visitPassUntil = 0L;
        // Confiscated stacks are dropped here, not given back to the player.
        confiscatedItems.clear();
        clearStatsSnapshots();
        ticksOutOfCell = 0L;
        boundaryTierFired = 0;
        escapee = false;
        escapeAttempts = 0;
        inNewkamaHaven = false;
        raider = false;
        fugitive = false;
        fugitiveTicks = 0L;
    }

    // ── NBT persistence ───────────────────────────────────────────────────────

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("Imprisoned", imprisoned);
        nbt.func_74768_a("Level", level);
        // The three coordinates are written together. The reader checks only CellX to decide
        // whether a position exists.
        if (cellPos != null) {
            nbt.func_74768_a("CellX", cellPos.func_177958_n());
            nbt.func_74768_a("CellY", cellPos.func_177956_o());
            nbt.func_74768_a("CellZ", cellPos.func_177952_p());
        }
        // Left out when null, so the reader's presence check turns it back into null.
        if (cellId != null) nbt.func_186854_a("CellId", cellId);
        nbt.func_74772_a("SentenceLength", sentenceLengthTicks);
        nbt.func_74772_a("SentenceServed", sentenceServedTicks);
        nbt.func_74778_a("CrimeTag", crimeTag);
        nbt.func_74772_a("ImprisonedAt", imprisonedAt);
        nbt.func_74772_a("LaborCreditTicks", laborCreditTicks);

        ListNBT items = new ListNBT();
        for (Map.Entry<Integer, ItemStack> e : confiscatedItems.entrySet()) {
            CompoundNBT itemNbt = new CompoundNBT();
            // Slot shares the compound with the stack's own keys, so its name must not clash with
            // them.
            itemNbt.func_74768_a("Slot", e.getKey());
            e.getValue().func_77955_b(itemNbt);
            items.add(itemNbt);
        }
        nbt.func_218657_a("ConfiscatedItems", items);

        // -1 is written as it is, so "no snapshot" survives a save and reload.
        nbt.func_74772_a("BountySnapshot",   bountySnapshot);
        nbt.func_74772_a("FameSnapshot",      fameSnapshot);
        nbt.func_74768_a("DevotionSnapshot",  devotionSnapshot);

        // Escape tracking
        nbt.func_74772_a("TicksOutOfCell",   ticksOutOfCell);
        nbt.func_74768_a("BoundaryTierFired", boundaryTierFired);
        nbt.func_74757_a("Escapee",          escapee);
        nbt.func_74768_a("EscapeAttempts",   escapeAttempts);
        nbt.func_74757_a("Fugitive",         fugitive);
        nbt.func_74772_a("FugitiveTicks",    fugitiveTicks);
        nbt.func_74772_a("VisitPassUntil",   visitPassUntil);
        nbt.func_74757_a("InNewkamaHaven",   inNewkamaHaven);
        nbt.func_74757_a("Raider",           raider);

        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Missing keys read as false, 0 or an empty string. A missing CellId reads as null.
        imprisoned = nbt.func_74767_n("Imprisoned");
        level = nbt.func_74762_e("Level");
        if (nbt.func_74764_b("CellX")) {
            cellPos = new BlockPos(nbt.func_74762_e("CellX"), nbt.func_74762_e("CellY"), nbt.func_74762_e("CellZ"));
        } else {
            cellPos = null;
        }
        @SuppressWarnings("null")
        UUID loadedCellId = nbt.func_186855_b("CellId")
                ? nbt.func_186857_a("CellId") : null;
        cellId = loadedCellId;
        sentenceLengthTicks = nbt.func_74763_f("SentenceLength");
        sentenceServedTicks = nbt.func_74763_f("SentenceServed");
        crimeTag = nbt.func_74779_i("CrimeTag");
        imprisonedAt = nbt.func_74763_f("ImprisonedAt");

        // Cleared first, so loading replaces the map instead of merging with entries it already
        // holds.
        confiscatedItems.clear();
        // 10 is the NBT compound tag type. List entries of any other type are not returned.
        ListNBT items = nbt.func_150295_c("ConfiscatedItems", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundNBT itemNbt = items.func_150305_b(i);
            int slot = itemNbt.func_74762_e("Slot");
            ItemStack stack = ItemStack.func_199557_a(itemNbt);
            // Empty stacks are skipped, so a slot that was saved may be absent after loading.
            if (!stack.func_190926_b()) {
                // When two entries share a slot, the later one replaces the earlier one.
                confiscatedItems.put(slot, stack);
            }
        }

        laborCreditTicks = nbt.func_74763_f("LaborCreditTicks");

        // Missing snapshot keys load as -1, not 0, so saves without them read as having no
        // snapshot.
        bountySnapshot    = nbt.func_74764_b("BountySnapshot")   ? nbt.func_74763_f("BountySnapshot")  : -1L;
        fameSnapshot      = nbt.func_74764_b("FameSnapshot")     ? nbt.func_74763_f("FameSnapshot")    : -1L;
        devotionSnapshot  = nbt.func_74764_b("DevotionSnapshot") ? nbt.func_74762_e("DevotionSnapshot"): -1;

        // Escape tracking (missing keys read as 0/false, so old saves are safe)
        ticksOutOfCell    = nbt.func_74763_f("TicksOutOfCell");
        boundaryTierFired = nbt.func_74762_e("BoundaryTierFired");
        escapee           = nbt.func_74767_n("Escapee");
        escapeAttempts    = nbt.func_74762_e("EscapeAttempts");
        fugitive          = nbt.func_74767_n("Fugitive");
        fugitiveTicks     = nbt.func_74763_f("FugitiveTicks");
        visitPassUntil    = nbt.func_74763_f("VisitPassUntil");
        inNewkamaHaven    = nbt.func_74767_n("InNewkamaHaven");
        raider            = nbt.func_74767_n("Raider");
    }
}
