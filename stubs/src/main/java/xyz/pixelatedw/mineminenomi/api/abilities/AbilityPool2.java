// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;

/**
 * A group of abilities that share a use: while one ability of the pool is in use, the others of the same user
 * can't be used.
 */
public class AbilityPool2 {
    private final Map<LivingEntity, IAbility> inUse = new WeakHashMap<>();

    public synchronized void startPoolInUse(LivingEntity entity, IAbility ability) {
        this.inUse.put(entity, ability);
    }

    public synchronized void stopPoolInUse(LivingEntity entity, IAbility ability) {
        if (this.inUse.get(entity) == ability) {
            this.inUse.remove(entity);
        }
    }

    /** The ability of this pool that the entity is using, or null. */
    public synchronized IAbility getAbilityInUse(LivingEntity entity) {
        return this.inUse.get(entity);
    }

    /** Whether another ability of this pool than {@code ability} is in use by the entity. */
    public synchronized boolean isInUseByOther(LivingEntity entity, IAbility ability) {
        IAbility current = this.inUse.get(entity);
        return current != null && current != ability;
    }
}
