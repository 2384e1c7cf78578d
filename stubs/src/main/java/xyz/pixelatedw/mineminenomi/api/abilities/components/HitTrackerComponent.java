// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Remembers which entities one use of its ability has hit, so each is hit once. */
public class HitTrackerComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<HitTrackerComponent> KEY = AbilityComponent.ownKey("hit_tracker");

    private final Set<Entity> hits = new HashSet<>();
    private boolean canHitMultipleTimes;

    public HitTrackerComponent(IAbility ability) {
        super(ability, KEY);
    }

    /** True (and remembered) the first time an entity is asked about since the last {@link #clearHits()}. */
    public boolean canHit(Entity target) {
        if (this.canHitMultipleTimes) {
            return true;
        }
        return this.hits.add(target);
    }

    public void clearHits() {
        this.hits.clear();
    }

    public void removeHit(Entity target) {
        this.hits.remove(target);
    }

    public Set<Entity> getHits() {
        return new HashSet<>(this.hits);
    }

    public void setCanHitMultipleTimes(boolean canHitMultipleTimes) {
        this.canHitMultipleTimes = canHitMultipleTimes;
    }
}
