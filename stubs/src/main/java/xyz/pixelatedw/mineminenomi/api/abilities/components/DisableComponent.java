// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Keeps its ability from being used, for a number of ticks or until enabled again. */
public class DisableComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<DisableComponent> KEY = AbilityComponent.ownKey("disable");

    private final AbilityComponent.EventList<IAbility.IEvent> startEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> endEvents = new AbilityComponent.EventList<>();
    private boolean disabled;
    /** Ticks left; below zero the disabling lasts until {@link #stopDisable(LivingEntity)}. */
    private float disableTicks;

    public DisableComponent(IAbility ability) {
        super(ability, KEY);
    }

    public DisableComponent addStartEvent(IAbility.IEvent event) {
        this.startEvents.add(100, event);
        return this;
    }

    public DisableComponent addEndEvent(IAbility.IEvent event) {
        this.endEvents.add(100, event);
        return this;
    }

    public void startDisable(LivingEntity entity, float ticks) {
        this.disabled = true;
        this.disableTicks = ticks;
        for (IAbility.IEvent event : this.startEvents.getEvents()) {
            event.run(entity, this.ability);
        }
    }

    public void stopDisable(LivingEntity entity) {
        if (!this.disabled) {
            return;
        }
        this.disabled = false;
        this.disableTicks = 0;
        for (IAbility.IEvent event : this.endEvents.getEvents()) {
            event.run(entity, this.ability);
        }
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public float getDisableTicks() {
        return this.disableTicks;
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (!this.disabled || this.disableTicks < 0) {
            return;
        }
        this.disableTicks--;
        if (this.disableTicks <= 0) {
            this.stopDisable(entity);
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74757_a("disabled", this.disabled);
        nbt.func_74776_a("disableTicks", this.disableTicks);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.disabled = nbt.func_74767_n("disabled");
        this.disableTicks = nbt.func_74760_g("disableTicks");
    }
}
