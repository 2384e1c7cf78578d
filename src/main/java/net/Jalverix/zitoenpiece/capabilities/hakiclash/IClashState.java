/*
 * Contract for an entity's clash state: a clashing flag, a tick countdown and a clash type.
 */
package net.Jalverix.zitoenpiece.capabilities.hakiclash;

public interface IClashState {
    boolean isClashing();
    void setClashing(boolean isClashing);

    int getClashTimer();
    void setClashTimer(int ticks);
    void tickClashTimer();

    ClashType getClashType();
    void setClashType(ClashType type);
}
