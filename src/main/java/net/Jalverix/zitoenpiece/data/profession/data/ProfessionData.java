/*
 * Stores one holder's profession, former profession, level, XP and last switch time, and drives
 * level progression from the XP_PER_LEVEL table. addProfessionExp adds XP and, through
 * getExpForNextLevel, pays off each level's cost in turn. saveNBT and loadNBT mirror each other
 * key for key, and absent keys restore the defaults declared on the fields.
 */
package net.Jalverix.zitoenpiece.data.profession.data;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

/**
 * Implementation of profession data storage.
 * Handles NBT serialization and level progression.
 */
public class ProfessionData implements IProfessionData {

    // XP required for each level (level 1 needs 0 XP to start)
    private static final int[] XP_PER_LEVEL = { 0, 100, 200, 350, 550, 800, 1100, 1500, 2000, 2400 };

    // Profession data
    private ResourceLocation profession = null;
    private int professionLevel = 1;
    private double professionExp = 0.0;
    private long lastProfessionSwitch = 0;
    private ResourceLocation formerProfession = null;

    /**
     * Get total XP required to reach a specific level
     */
    public static int getTotalXPForLevel(int targetLevel) {
        // Sums XP_PER_LEVEL from index 1 up to targetLevel minus 1: targetLevel 3 gives 100 + 200
        // = 300, targetLevel 1 or less gives 0, and any target of 10 or more stops at the table
        // end for 9000.
        int total = 0;
        for (int i = 1; i < targetLevel && i < XP_PER_LEVEL.length; i++) {
            total += XP_PER_LEVEL[i];
        }
        return total;
    }

    @Override
    public boolean hasProfession() {
        return profession != null;
    }

    @Override
    @Nullable
    public ResourceLocation getProfession() {
        return profession;
    }

    @Override
    public void setProfession(ResourceLocation profession) {
        this.profession = profession;
    }

    @Override
    public void setProfession(String profession) {
        this.profession = new ResourceLocation("zitoenpiece", profession);
    }

    @Override
    @Nullable
    public ProfessionId getProfessionId() {
        if (profession == null) {
            return null;
        }
        return ModProfessions.getProfession(profession);
    }

    @Override
    @Nullable
    public ResourceLocation getFormerProfession() {
        return formerProfession;
    }

    @Override
    public void setFormerProfession(ResourceLocation profession) {
        this.formerProfession = profession;
    }

    @Override
    public int getProfessionLevel() {
        return professionLevel;
    }

    @Override
    public void setProfessionLevel(int level) {
        // Clamps into 1 to 10, so 0 becomes 1 and 15 becomes 10; the stored XP is left untouched.
        this.professionLevel = Math.max(1, Math.min(level, 10));
    }

    @Override
    public double getProfessionExp() {
        return professionExp;
    }

    @Override
    public void setProfessionExp(double exp) {
        // Negative input becomes 0, and no level-up check runs here, unlike addProfessionExp.
        this.professionExp = Math.max(0, exp);
    }

    @Override
    public long getLastProfessionSwitch() {
        return lastProfessionSwitch;
    }

    @Override
    public void setLastProfessionSwitch(long time) {
        this.lastProfessionSwitch = time;
    }

    @Override
    public boolean addProfessionExp(double exp) {
        if (professionLevel >= 10) {
            return false;
        }

        professionExp += exp;
        boolean leveledUp = false;

        // One call can cross several levels: from level 1 with 0 XP, adding 350 pays 100 (250
        // left, level 2), then 200 (50 left, level 3), and stops because 50 is below 350. The
        // level check matters because getExpForNextLevel returns 0 at level 10.
        while (professionExp >= getExpForNextLevel() && professionLevel < 10) {
            professionExp -= getExpForNextLevel();
            professionLevel++;
            leveledUp = true;
        }

        // Leftover XP is dropped on reaching level 10, so the stored XP is 0 at max.
        if (professionLevel >= 10) {
            professionExp = 0;
        }

        return leveledUp;
    }

    @Override
    public double getExpForNextLevel() {
        // getLevelProgress in IProfessionData returns 1.0 at max level before it would divide by
        // this zero.
        if (professionLevel >= 10) {
            return 0;
        }
        // The table is indexed by the current level, so level 1 needs 100 to advance and level 9
        // needs 2400; index 0 is not read while the level stays in 1 to 10.
        return XP_PER_LEVEL[professionLevel];
    }

    @Override
    public CompoundNBT saveNBT() {
        CompoundNBT nbt = new CompoundNBT();

        // Null ids are left out, and loadNBT turns a missing key back into null.
        if (profession != null) {
            nbt.func_74778_a("Profession", profession.toString());
        }
        if (formerProfession != null) {
            nbt.func_74778_a("FormerProfession", formerProfession.toString());
        }
        nbt.func_74768_a("ProfessionLevel", professionLevel);
        nbt.func_74780_a("ProfessionExp", professionExp);
        nbt.func_74772_a("LastProfessionSwitch", lastProfessionSwitch);

        return nbt;
    }

    @Override
    public void loadNBT(CompoundNBT nbt) {
        if (nbt.func_74764_b("Profession")) {
            profession = new ResourceLocation(nbt.func_74779_i("Profession"));
        } else {
            profession = null;
        }

        if (nbt.func_74764_b("FormerProfession")) {
            formerProfession = new ResourceLocation(nbt.func_74779_i("FormerProfession"));
        } else {
            formerProfession = null;
        }

        professionLevel = nbt.func_74764_b("ProfessionLevel") ? nbt.func_74762_e("ProfessionLevel") : 1;
        professionExp = nbt.func_74764_b("ProfessionExp") ? nbt.func_74769_h("ProfessionExp") : 0;
        lastProfessionSwitch = nbt.func_74764_b("LastProfessionSwitch") ? nbt.func_74763_f("LastProfessionSwitch") : 0;
    }

    /**
     * Get debug string for logging/display
     */
    public String getDebugString() {
        if (!hasProfession()) {
            return "No Profession";
        }
        // With level 3 and 50 XP this gives a line like "<name> Lv.3 (<title>) - 50.0/350.0 XP".
        return String.format("%s Lv.%d (%s) - %.1f/%.1f XP",
                profession.func_110623_a(),
                professionLevel,
                getTitle(),
                professionExp,
                getExpForNextLevel());
    }
}
