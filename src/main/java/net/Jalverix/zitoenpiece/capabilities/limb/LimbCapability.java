/*
 * Stores the limb state as plain fields and round-trips it through a compound tag. Tag keys are
 * constants, and enum types are saved by name. Reading tolerates older or partial tags: missing
 * presence flags mean the limb is there, and unknown type names fall back to VANILLA. The arm
 * cooldown can also come from a single legacy key.
 */
package net.Jalverix.zitoenpiece.capabilities.limb;

import net.minecraft.nbt.CompoundNBT;

public class LimbCapability implements ILimbCapability {

    private static final String TAG_HAS_ARM = "HasLeftArm";
    private static final String TAG_ARM_TYPE = "ArmRestorationType";
    private static final String TAG_ARM_DF_COOLDOWN = "ArmDFRegenCooldown";
    private static final String TAG_HAS_LEG = "HasRightLeg";
    private static final String TAG_LEG_TYPE = "LegRestorationType";
    private static final String TAG_LEG_DF_COOLDOWN = "LegDFRegenCooldown";
    private static final String TAG_SEVER_COOLDOWN = "SeverCooldown";
    /**
     * Only read, never written, so old saves still load their regeneration cooldown into the arm.
     */
    private static final String TAG_DF_COOLDOWN_LEGACY = "DFRegenCooldown";

    /**
     * A fresh holder has both limbs, VANILLA types and all cooldowns at zero.
     */
    private boolean hasLeftArm = true;
    private ArmType armType = ArmType.VANILLA;
    private int armDFRegenCooldown = 0;
    private boolean hasRightLeg = true;
    private LegType legType = LegType.VANILLA;
    private int legDFRegenCooldown = 0;
    private int severCooldown = 0;

    @Override public boolean hasLeftArm() { return hasLeftArm; }
    /**
     * Losing the arm forces the type to MISSING. Setting it back to true leaves MISSING in place
     * until a restoration type is set.
     */
    @Override public void setHasLeftArm(boolean hasArm) { this.hasLeftArm = hasArm; if (!hasArm) this.armType = ArmType.MISSING; }
    @Override public ArmType getArmRestorationType() { return armType; }
    @Override public void setArmRestorationType(ArmType type) { this.armType = type; }

    @Override public boolean hasRightLeg() { return hasRightLeg; }
    /**
     * Same rule as the arm: losing the leg forces MISSING.
     */
    @Override public void setHasRightLeg(boolean hasLeg) { this.hasRightLeg = hasLeg; if (!hasLeg) this.legType = LegType.MISSING; }
    @Override public LegType getLegRestorationType() { return legType; }
    @Override public void setLegRestorationType(LegType type) { this.legType = type; }

    @Override public int getSeverCooldown() { return severCooldown; }
    @Override public void setSeverCooldown(int ticks) { this.severCooldown = ticks; }
    /**
     * Each tick lowers a positive value by one and stops at zero, so ticking alone never drives a
     * cooldown below zero.
     */
    @Override public void tickSeverCooldown() { if (severCooldown > 0) severCooldown--; }

    @Override public int getArmDFRegenCooldown() { return armDFRegenCooldown; }
    @Override public void setArmDFRegenCooldown(int ticks) { this.armDFRegenCooldown = ticks; }
    @Override public void tickArmDFRegenCooldown() { if (armDFRegenCooldown > 0) armDFRegenCooldown--; }

    @Override public int getLegDFRegenCooldown() { return legDFRegenCooldown; }
    @Override public void setLegDFRegenCooldown(int ticks) { this.legDFRegenCooldown = ticks; }
    @Override public void tickLegDFRegenCooldown() { if (legDFRegenCooldown > 0) legDFRegenCooldown--; }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74757_a(TAG_HAS_ARM, hasLeftArm);
        // The type is saved through toString and read back with valueOf, so the two must keep
        // producing the constant's name.
        tag.func_74778_a(TAG_ARM_TYPE, armType.toString());
        tag.func_74768_a(TAG_ARM_DF_COOLDOWN, armDFRegenCooldown);
        tag.func_74757_a(TAG_HAS_LEG, hasRightLeg);
        tag.func_74778_a(TAG_LEG_TYPE, legType.toString());
        tag.func_74768_a(TAG_LEG_DF_COOLDOWN, legDFRegenCooldown);
        tag.func_74768_a(TAG_SEVER_COOLDOWN, severCooldown);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // A missing key counts as having the arm. Only an explicit false marks it lost, so tags
        // saved without this key load the limb as present.
        hasLeftArm = !nbt.func_74764_b(TAG_HAS_ARM) || nbt.func_74767_n(TAG_HAS_ARM);
        // A stored name that matches no constant throws from valueOf and falls back to VANILLA.
        // The type is assigned directly, so it is not reconciled with the presence flag.
        try { armType = ArmType.valueOf(nbt.func_74779_i(TAG_ARM_TYPE)); }
        catch (IllegalArgumentException e) { armType = ArmType.VANILLA; }
        // The new key wins. If only the legacy key exists, its value is used, and with neither the
        // cooldown resets to 0.
        if (nbt.func_74764_b(TAG_ARM_DF_COOLDOWN)) armDFRegenCooldown = nbt.func_74762_e(TAG_ARM_DF_COOLDOWN);
        else if (nbt.func_74764_b(TAG_DF_COOLDOWN_LEGACY)) armDFRegenCooldown = nbt.func_74762_e(TAG_DF_COOLDOWN_LEGACY);
        else armDFRegenCooldown = 0;

        hasRightLeg = !nbt.func_74764_b(TAG_HAS_LEG) || nbt.func_74767_n(TAG_HAS_LEG);
        try { legType = LegType.valueOf(nbt.func_74779_i(TAG_LEG_TYPE)); }
        catch (IllegalArgumentException e) { legType = LegType.VANILLA; }
        // These are read without a presence check, so the usual getInt default of 0 applies when
        // the key is absent.
        legDFRegenCooldown = nbt.func_74762_e(TAG_LEG_DF_COOLDOWN);
        severCooldown = nbt.func_74762_e(TAG_SEVER_COOLDOWN);
    }
}
