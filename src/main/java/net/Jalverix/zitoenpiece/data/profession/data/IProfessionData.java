package net.Jalverix.zitoenpiece.data.profession.data;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.data.profession.ProfessionTitles;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

/**
 * Interface for profession data capability.
 */
public interface IProfessionData {

    /**
     * Check if player has a profession
     */
    boolean hasProfession();

    /**
     * Get current profession ID
     */
    @Nullable
    ResourceLocation getProfession();

    /**
     * Set profession by ResourceLocation
     */
    void setProfession(ResourceLocation profession);

    /**
     * Set profession by string name (adds zitoenpiece namespace)
     */
    void setProfession(String profession);

    /**
     * Get former profession ID
     */
    ResourceLocation getFormerProfession();

    /**
     * Set former profession
     */
    void setFormerProfession(ResourceLocation profession);

    /**
     * Get profession object from registry
     */
    @Nullable
    ProfessionId getProfessionId();

    /**
     * Get current profession level (1-10)
     */
    int getProfessionLevel();

    /**
     * Set profession level directly
     */
    void setProfessionLevel(int level);

    /**
     * Get current experience towards next level
     */
    double getProfessionExp();

    /**
     * Set experience directly
     */
    void setProfessionExp(double exp);

    /**
     * Add experience and handle level ups
     * @return true if leveled up
     */
    boolean addProfessionExp(double exp);

    /**
     * Get experience required for next level
     */

    double getExpForNextLevel();

    /**
     * Get time of last profession switch
     */
    long getLastProfessionSwitch();

    /**
     * Set time of last profession switch
     */
    void setLastProfessionSwitch(long time);

    /**
     * Serialize to NBT for saving
     */
    CompoundNBT saveNBT();

    /**
     * Deserialize from NBT for loading
     */
    void loadNBT(CompoundNBT nbt);

    // ========= HELPER METHODS =========

    /**
     * Get title based on profession and level
     */
    default String getTitle() {
        // Returns before getProfession is read, since getProfession may be null when there is no
        // profession.
        if (!hasProfession()) {
            return "None";
        }

        ResourceLocation prof = getProfession();
        // prof is non-null here only if hasProfession is true exactly when getProfession is
        // non-null, as ProfessionData keeps it.
        return ProfessionTitles.getTitle(prof.func_110623_a(), getProfessionLevel());
    }

    /**
     * Get colored formatted title based on profession and level
     */
    default String getFormattedTitle() {
        if (!hasProfession()) {
            // The no-profession case still starts with a section-sign formatting code, so callers
            // get the same kind of string as the formatted title.
            return "§7None";
        }

        ResourceLocation prof = getProfession();
        return ProfessionTitles.getFormattedTitle(prof.func_110623_a(), getProfessionLevel());
    }

    /**
     * Get color representing current tier
     */
    default String getTierColor() {
        return ProfessionTitles.getTierColor(getProfessionLevel());
    }

    /**
     * Check if has navigator profession
     */
    default boolean isNavigator() {
        // Each isX check is false, not an exception, when no profession is set. It compares only
        // the func_110623_a value against a fixed name.
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("navigator");
    }

    /**
     * Check if has cook profession
     */
    default boolean isCook() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("cook");
    }

    /**
     * Check if has shipwright profession
     */
    default boolean isShipwright() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("shipwright");
    }
    /**
     * Check if has smith profession
     */
    default boolean isSmith() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("smith");
    }

    /**
     * Check if has archaeologist profession
     */
    default boolean isArchaeologist() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("archaeologist");
    }

    /**
     * Check if has scientist profession
     */
    default boolean isScientist() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("scientist");
    }

    /**
     * Check if has doctor profession
     */
    default boolean isDoctor() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("doctor");
    }

    /**
     * Check if has helmsman profession
     */
    default boolean isHelmsman() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("helmsman");
    }

    /**
     * Check if has fisherman profession
     */
    default boolean isFisherman() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("fisherman");
    }

    /**
     * Check if has beastkeeper profession
     */
    default boolean isBeastkeeper() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("beastkeeper");
    }

    /**
     * Check if has farmer profession
     */
    default boolean isFarmer() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("farmer");
    }

    /**
     * Check if has scout profession
     */
    default boolean isScout() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("scout");
    }

    /**
     * Check if has merchant profession
     */
    default boolean isMerchant() {
        ResourceLocation prof = getProfession();
        return prof != null && prof.func_110623_a().equals("merchant");
    }

    /**
     * Check if has unemployed profession
     */
    default boolean isUnemployed() {
        ResourceLocation prof = getProfession();
        // This is true only for a set "unemployed" profession. With no profession at all it is
        // false, so it differs from !hasProfession().
        return prof != null && prof.func_110623_a().equals("unemployed");
    }

    /**
     * Check if profession is at max level (10)
     */
    default boolean isMaxLevel() {
        // Uses >= so that a stored level above 10 (loadNBT does not clamp) still counts as max.
        return getProfessionLevel() >= 10;
    }

    /**
     * Get progress to next level (0.0 - 1.0)
     */
    default double getLevelProgress() {
        // Checked first because ProfessionData returns 0 for the next-level cost at level 10, and
        // dividing by it would give NaN or infinity.
        if (isMaxLevel()) {
            return 1.0;
        }
        // For example, at level 3 with 175 exp the cost is 350, giving 0.5. Exp set directly
        // through setProfessionExp can push this above 1.0.
        return getProfessionExp() / getExpForNextLevel();
    }
}
