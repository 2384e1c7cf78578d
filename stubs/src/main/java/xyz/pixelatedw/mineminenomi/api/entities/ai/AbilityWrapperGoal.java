// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * A mob's goal that uses an ability: when the ability is ready and {@link #canUseWrapper()} agrees, the goal starts
 * and the mob uses the ability. The ability is the mob's own, equipped in its first free slot (the mob's code reads it
 * there, as Law his Room), and ticked with the mob's abilities; one that found no slot the goal ticks once a game tick.
 */
public class AbilityWrapperGoal<E extends MobEntity, A extends IAbility> extends Goal {
    protected final E entity;
    private final AbilityCore<A> core;
    private final A ability;
    private int lastAbilityTick = -1;

    public AbilityWrapperGoal(E entity, AbilityCore<A> core) {
        this.entity = entity;
        this.core = core;
        IAbilityData data = AbilityDataCapability.get(entity);
        A equipped = data == null ? null : data.getEquippedAbility(core);
        int free = data == null ? -1 : data.getRawEquippedAbilities().indexOf(null);
        if (equipped == null && free >= 0) {
            data.setEquippedAbility(free, equipped = core.createAbility());
        }
        this.ability = equipped != null ? equipped : core.createAbility();
    }

    public A getAbility() {
        return this.ability;
    }

    public AbilityCore<A> getCore() {
        return this.core;
    }

    public boolean canUseWrapper() {
        return true;
    }

    public boolean canContinueToUseWrapper() {
        return false;
    }

    public void startWrapper() {
    }

    public void tickWrapper() {
    }

    public void stopWrapper() {
    }

    /** Advances the ability, at most once per game tick of the mob. */
    protected void tickAbility() {
        IAbilityData data = AbilityDataCapability.get(this.entity);
        if (data != null && data.getEquippedAbility(this.core) == this.ability) {
            return;
        }
        if (this.entity.field_70173_aa != this.lastAbilityTick) {
            this.lastAbilityTick = this.entity.field_70173_aa;
            this.ability.tick(this.entity);
        }
    }

    @Override
    public boolean func_75250_a() {
        this.tickAbility();
        return this.ability.canUse(this.entity).isSuccess() && this.canUseWrapper();
    }

    @Override
    public boolean func_75253_b() {
        return this.canContinueToUseWrapper();
    }

    @Override
    public void func_75249_e() {
        this.startWrapper();
        this.ability.use(this.entity);
    }

    @Override
    public void func_75246_d() {
        this.tickAbility();
        this.tickWrapper();
    }

    @Override
    public void func_75251_c() {
        this.stopWrapper();
    }
}
