/*
 * Contract for one left arm and one right leg per holder. It covers presence flags, restoration
 * types, three tick-driven cooldowns (severing, arm regeneration, leg regeneration) and NBT
 * round-tripping. The deprecated single-cooldown methods forward to the arm cooldown only.
 * hasAnyLostLimb and hasAllLimbs are derived from the two presence flags and are always opposites.
 */
package net.Jalverix.zitoenpiece.capabilities.limb;

import net.minecraft.nbt.CompoundNBT;

public interface ILimbCapability {
    boolean hasLeftArm();
    void setHasLeftArm(boolean hasArm);
    ArmType getArmRestorationType();
    void setArmRestorationType(ArmType type);

    boolean hasRightLeg();
    void setHasRightLeg(boolean hasLeg);
    LegType getLegRestorationType();
    void setLegRestorationType(LegType type);

    int getSeverCooldown();
    void setSeverCooldown(int ticks);
    void tickSeverCooldown();

    int getArmDFRegenCooldown();
    void setArmDFRegenCooldown(int ticks);
    void tickArmDFRegenCooldown();

    int getLegDFRegenCooldown();
    void setLegDFRegenCooldown(int ticks);
    void tickLegDFRegenCooldown();

    /**
     * These read, set and tick only the arm cooldown; the leg cooldown is never touched through
     * them.
     */
    @Deprecated default int getDFRegenCooldown() { return getArmDFRegenCooldown(); }
    @Deprecated default void setDFRegenCooldown(int ticks) { setArmDFRegenCooldown(ticks); }
    @Deprecated default void tickDFRegenCooldown() { tickArmDFRegenCooldown(); }

    CompoundNBT serializeNBT();
    void deserializeNBT(CompoundNBT nbt);

    default boolean hasAnyLostLimb() { return !hasLeftArm() || !hasRightLeg(); }
    default boolean hasAllLimbs() { return hasLeftArm() && hasRightLeg(); }
}
