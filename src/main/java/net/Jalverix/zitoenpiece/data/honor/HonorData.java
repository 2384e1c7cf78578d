/*
 * Holds one player's honor as a plain int; additions are clamped so the result never exceeds 0,
 * while reductions have no floor.
 */
package net.Jalverix.zitoenpiece.data.honor;

/**
 * Implementation of honor data stored per player
 */
public class HonorData implements IHonorData {
    
    private int honor = 0; // addHonor caps the value at 0

    @Override
    public int getHonor() {
        return honor;
    }

    @Override
    public void setHonor(int value) {
        this.honor = value;
    }

    @Override
    public void addHonor(int amount) {
        // For example, honor -3 plus 5 gives min(0, 2) = 0, while -3 plus 1 gives -2.
        this.honor = Math.min(0, this.honor + amount);
    }

    @Override
    public void reduceHonor(int amount) {
        this.honor -= amount;
    }

    @Override
    public void copyFrom(IHonorData other) {
        this.honor = other.getHonor();
    }
}
