package net.Jalverix.zitoenpiece.capabilities.hakiclash;

class ClashStateImpl implements IClashState {
    private boolean isClashing = false;
    private int clashTimer = 0;
    private ClashType clashType = ClashType.BASIC;

    @Override public boolean isClashing() { return isClashing; }
    @Override public void setClashing(boolean clashing) { this.isClashing = clashing; }
    @Override public ClashType getClashType() { return clashType; }
    @Override public void setClashType(ClashType type) { this.clashType = type; }
    @Override public int getClashTimer() { return clashTimer; }
    /**
     * The timer drives the flag: a positive value starts a clash, and zero or less ends it.
     */
    @Override public void setClashTimer(int ticks) { this.clashTimer = ticks; this.setClashing(ticks > 0); }
    @Override public void tickClashTimer() {
        if (this.clashTimer > 0) this.clashTimer--;
        // Once the timer reaches zero the clash ends, even if setClashing(true) was called
        // directly.
        if (this.clashTimer <= 0) this.setClashing(false);
    }
}
