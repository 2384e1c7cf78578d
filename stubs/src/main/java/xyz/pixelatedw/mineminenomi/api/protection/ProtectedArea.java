// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea.
package xyz.pixelatedw.mineminenomi.api.protection;

import net.minecraft.util.math.BlockPos;

/** A cube around a centre where abilities, block damage, death and such are allowed or not. */
public class ProtectedArea {
    private final BlockPos center;
    private int size;
    private final String label;
    private boolean blockDestruction;
    private boolean blockRestoration = true;
    private boolean abilitiesUsage = true;
    private boolean statLoss;
    private boolean death;
    private boolean entityDamage = true;
    private int restoreInterval = 100;
    private int restoreAmount = 10;
    private int restoreDistance = 10;
    private int unconsciousTime = 100;

    public ProtectedArea(BlockPos center, int size, String label) {
        this.center = center;
        this.size = size;
        this.label = label;
    }

    public BlockPos getCenter() {
        return this.center;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLabel() {
        return this.label;
    }

    /** Whether the position lies within the area. */
    public boolean isInside(int x, int y, int z) {
        return Math.abs(x - this.center.func_177958_n()) <= this.size && Math.abs(y - this.center.func_177956_o()) <= this.size
                && Math.abs(z - this.center.func_177952_p()) <= this.size;
    }

    public boolean canDestroyBlocks() {
        return this.blockDestruction;
    }

    public void setBlockDestruction(boolean blockDestruction) {
        this.blockDestruction = blockDestruction;
    }

    public boolean canRestoreBlocks() {
        return this.blockRestoration;
    }

    public void setBlockRestoration(boolean blockRestoration) {
        this.blockRestoration = blockRestoration;
    }

    public boolean canUseAbilities() {
        return this.abilitiesUsage;
    }

    public void setAbilitiesUsage(boolean abilitiesUsage) {
        this.abilitiesUsage = abilitiesUsage;
    }

    public boolean canLoseStats() {
        return this.statLoss;
    }

    public void setStatLoss(boolean statLoss) {
        this.statLoss = statLoss;
    }

    public boolean canDie() {
        return this.death;
    }

    public void setDeath(boolean death) {
        this.death = death;
    }

    public boolean canDamageEntities() {
        return this.entityDamage;
    }

    public void setEntityDamage(boolean entityDamage) {
        this.entityDamage = entityDamage;
    }

    public int getRestoreInterval() {
        return this.restoreInterval;
    }

    public void setRestoreInterval(int restoreInterval) {
        this.restoreInterval = restoreInterval;
    }

    public int getRestoreAmount() {
        return this.restoreAmount;
    }

    public void setRestoreAmount(int restoreAmount) {
        this.restoreAmount = restoreAmount;
    }

    public int getRestoreDistance() {
        return this.restoreDistance;
    }

    public void setRestoreDistance(int restoreDistance) {
        this.restoreDistance = restoreDistance;
    }

    public int getUnconsciousTime() {
        return this.unconsciousTime;
    }

    public void setUnconsciousTime(int unconsciousTime) {
        this.unconsciousTime = unconsciousTime;
    }
}
