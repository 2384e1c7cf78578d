package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

/**
 * State for a player who is in Impel Down.
 */
public interface IPrisonerData {

    /* ---------- Confiscated inventory ----------
     * Items taken on imprisonment and returned on release, keyed by the
     * inventory slot they came from. */
    /** Mutable map of slot → ItemStack; confiscation writes into it
     *  directly. */
    Map<Integer, ItemStack> getConfiscatedItems();
    /**
     * Keys can be at or past the inventory size when a slot key was already taken. Restore puts
     * those stacks into any free slot.
     */
    boolean hasConfiscatedItems();
    void clearConfiscatedItems();

    /* ---------- Pre-prison stat snapshot ----------
     * Stats captured at imprisonment time. */
    long getBountySnapshot();
    void setBountySnapshot(long bounty);
    long getFameSnapshot();
    void setFameSnapshot(long fame);
    int getDevotionSnapshot();
    void setDevotionSnapshot(int devotion);
    boolean hasStatsSnapshot();
    void clearStatsSnapshots();

    /* ---------- Crew raider / escapee tracking ---------- */
    boolean isRaider();
    void setRaider(boolean raider);
    boolean isEscapee();
    void setEscapee(boolean escapee);
    /** Number of times this player has escaped and been recaptured. */
    int getEscapeAttempts();
    void setEscapeAttempts(int attempts);
    /**
     * Called once per successful recapture of an escapee or fugitive by a jailer.
     */
    void incrementEscapeAttempts();

    /* ---------- Labor credit ---------- */
    long getLaborCreditTicks();
    void setLaborCreditTicks(long ticks);
    void addLaborCreditTicks(long ticks);

    /* ---------- Newkama haven ----------
     * True while the prisoner is in the Newkama haven. */
    boolean isInNewkamaHaven();
    void setInNewkamaHaven(boolean inHaven);

    /* ---------- Fugitive, visiting pass and boundary tracking ---------- */
    boolean isFugitive();
    void setFugitive(boolean fugitive);
    long getVisitPassUntil();
    void setVisitPassUntil(long tickExpires);
    long getFugitiveTicks();
    void setFugitiveTicks(long ticks);
    void incrementFugitiveTicks();
    long getTicksOutOfCell();
    void setTicksOutOfCell(long ticks);
    int getBoundaryTierFired();
    void setBoundaryTierFired(int tier);

    /**
     * While true, the player cannot be committed again and is restricted everywhere, not only
     * inside the prison.
     */
    boolean isImprisoned();
    void setImprisoned(boolean imprisoned);

    /** Prison level. */
    int getLevel();
    void setLevel(int level);

    /** Position of the prisoner's assigned cell. */
    BlockPos getCellPos();
    void setCellPos(BlockPos pos);

    /** Total sentence length in ticks. */
    long getSentenceLengthTicks();
    void setSentenceLengthTicks(long ticks);

    /** Ticks of sentence actually served so far. */
    long getSentenceServedTicks();
    void setSentenceServedTicks(long ticks);
    void addServedTime(long ticks);

    /** Cell id this prisoner is bound to, or {@code null} if not
     *  assigned. */
    UUID getCellId();
    void setCellId(UUID id);

    /** Free-text description of the crime that earned this sentence. */
    String getCrimeTag();
    void setCrimeTag(String tag);

    /** Game-time when imprisonment started. */
    long getImprisonedAt();
    void setImprisonedAt(long ticks);

    /** Convenience: remaining sentence ticks. */
    long getRemainingTicks();

    /** Wipe all fields. */
    void clear();
}
