package net.Jalverix.zitoenpiece.data.entity.hakuba;

import net.minecraft.nbt.CompoundNBT;

/**
 * Default implementation of {@link IHakubaData}.
 * <p>
 * Stores all server-authoritative Hakuba state as plain fields.
 * Acts as the capability implementation registered via {@link HakubaCapability}.
 */
public class HakubaData implements IHakubaData {

    /** Whether Hakuba is currently active. */
    private boolean active = false;

    /** Ticks elapsed since last activation. */
    private int activeTicks = 0;

    /**
     * Whether the player was rogue before Hakuba activated.
     * Restored on deactivation.
     */
    private boolean wasRogueBeforeActivation = false;

    // ===================== ACTIVITY =====================

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    // ===================== TIMERS =====================

    @Override
    public int getActiveTicks() {
        return this.activeTicks;
    }

    @Override
    public void tickActive() {
        // Ticking an inactive instance does nothing, so callers may tick every holder
        // unconditionally.
        if (this.active) {
            this.activeTicks++;
        }
    }

    @Override
    public void resetActiveTicks() {
        this.activeTicks = 0;
    }

    // ===================== ROGUE STATE =====================

    @Override
    public boolean getWasRogueBeforeActivation() {
        return this.wasRogueBeforeActivation;
    }

    @Override
    public void setWasRogueBeforeActivation(boolean wasRogue) {
        this.wasRogueBeforeActivation = wasRogue;
    }

    // ===================== LIFECYCLE =====================

    @Override
    public void clear() {
        // This also resets the saved rogue flag, so a caller that needs it must read it before
        // clearing, as HakubaHelper.sleep does.
        this.active = false;
        this.activeTicks = 0;
        this.wasRogueBeforeActivation = false;
    }

    // ===================== INBT =====================

    @Override
    public CompoundNBT serializeNBT() {
        // Keys must match deserializeNBT; wasRogueBeforeActivation is stored under the shorter key
        // wasRogueBefore.
        CompoundNBT tag = new CompoundNBT();
        tag.func_74757_a("active", this.active);
        tag.func_74768_a("activeTicks", this.activeTicks);
        tag.func_74757_a("wasRogueBefore", this.wasRogueBeforeActivation);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundNBT tag) {
        // Missing keys read as false or 0, so an empty tag restores the inactive default state.
        this.active = tag.func_74767_n("active");
        this.activeTicks = tag.func_74762_e("activeTicks");
        this.wasRogueBeforeActivation = tag.func_74767_n("wasRogueBefore");
    }
}
