// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Puts its ability in ability pools: while one of a pool's abilities is in use, the pool's others wait. */
public class PoolComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<PoolComponent> KEY = AbilityComponent.ownKey("pool");

    private final List<AbilityPool2> pools = new ArrayList<>();
    private boolean inUse;

    public PoolComponent(IAbility ability, AbilityPool2 pool, AbilityPool2... otherPools) {
        super(ability, KEY);
        this.pools.add(pool);
        this.pools.addAll(Arrays.asList(otherPools));
    }

    public List<AbilityPool2> getPools() {
        return new ArrayList<>(this.pools);
    }

    public void startPoolInUse(LivingEntity entity) {
        this.inUse = true;
        for (AbilityPool2 pool : this.pools) {
            pool.startPoolInUse(entity, this.ability);
        }
    }

    public void stopPoolInUse(LivingEntity entity) {
        this.inUse = false;
        for (AbilityPool2 pool : this.pools) {
            pool.stopPoolInUse(entity, this.ability);
        }
    }

    public boolean isPoolInUse() {
        return this.inUse;
    }

    /** Whether another ability sharing a pool with this one is in use by the entity. */
    public boolean isBlockedByPool(LivingEntity entity) {
        for (AbilityPool2 pool : this.pools) {
            if (pool.isInUseByOther(entity, this.ability)) {
                return true;
            }
        }
        return false;
    }
}
