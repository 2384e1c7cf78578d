// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Keeps its ability running: started, it runs its start events, then its tick events every tick until the
 * threshold time is reached (or forever with a threshold of zero or less), then its end events.
 */
public class ContinuousComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<ContinuousComponent> KEY = AbilityComponent.ownKey("continuous");

    private final AbilityComponent.EventList<IAbility.IEvent> startEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> tickEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> endEvents = new AbilityComponent.EventList<>();
    private final boolean canStopEarly;
    private boolean continuous;
    private float continueTime;
    private float thresholdTime;

    public ContinuousComponent(IAbility ability) {
        this(ability, false);
    }

    public ContinuousComponent(IAbility ability, boolean canStopEarly) {
        super(ability, KEY);
        this.canStopEarly = canStopEarly;
    }

    /** Tooltip line: how long the ability lasts, in seconds (one value, or a range). */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float... durations) {
        return (entity, ability) -> new StringTextComponent("Duration: " + CooldownComponent.secondsText(durations));
    }

    /** Tooltip line for an ability that lasts until stopped. */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("Duration: until stopped");
    }

    public ContinuousComponent addStartEvent(IAbility.IEvent event) {
        return this.addStartEvent(100, event);
    }

    public ContinuousComponent addStartEvent(int priority, IAbility.IEvent event) {
        this.startEvents.add(priority, event);
        return this;
    }

    public ContinuousComponent addTickEvent(IAbility.IEvent event) {
        return this.addTickEvent(100, event);
    }

    public ContinuousComponent addTickEvent(int priority, IAbility.IEvent event) {
        this.tickEvents.add(priority, event);
        return this;
    }

    public ContinuousComponent addEndEvent(IAbility.IEvent event) {
        return this.addEndEvent(100, event);
    }

    public ContinuousComponent addEndEvent(int priority, IAbility.IEvent event) {
        this.endEvents.add(priority, event);
        return this;
    }

    public boolean canStopEarly() {
        return this.canStopEarly;
    }

    /** Starts the ability running for {@code thresholdTime} ticks (zero or less: until stopped). */
    public void startContinuity(LivingEntity entity, float thresholdTime) {
        if (this.continuous) {
            return;
        }
        this.continuous = true;
        this.continueTime = 0;
        this.thresholdTime = thresholdTime;
        for (IAbility.IEvent event : this.startEvents.getEvents()) {
            event.run(entity, this.ability);
        }
        this.sync(entity);
    }

    public void startContinuity(LivingEntity entity) {
        this.startContinuity(entity, -1);
    }

    /** Starts the ability when it is not running; stops it when it is running and may be stopped early. */
    public void triggerContinuity(LivingEntity entity, float thresholdTime) {
        if (!this.continuous) {
            this.startContinuity(entity, thresholdTime);
        }
        else if (this.canStopEarly) {
            this.stopContinuity(entity);
        }
    }

    public void triggerContinuity(LivingEntity entity) {
        this.triggerContinuity(entity, -1);
    }

    /** Ends the ability, running its end events. */
    public void stopContinuity(LivingEntity entity) {
        if (!this.continuous) {
            return;
        }
        this.continuous = false;
        for (IAbility.IEvent event : this.endEvents.getEvents()) {
            event.run(entity, this.ability);
        }
        this.continueTime = 0;
        this.sync(entity);
    }

    public boolean isContinuous() {
        return this.continuous;
    }

    public float getContinueTime() {
        return this.continueTime;
    }

    public float getThresholdTime() {
        return this.thresholdTime;
    }

    public void setThresholdTime(LivingEntity entity, float thresholdTime) {
        this.thresholdTime = thresholdTime;
    }

    public void setThresholdTime(float thresholdTime) {
        this.thresholdTime = thresholdTime;
    }

    public boolean isInfinite() {
        return this.thresholdTime <= 0;
    }

    /** How far the ability has run, from 0 to 1 (0 while it runs until stopped). */
    public float getContinuityPercentage() {
        return this.isInfinite() ? 0 : Math.min(1.0F, this.continueTime / this.thresholdTime);
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (!this.continuous) {
            return;
        }
        this.continueTime++;
        for (IAbility.IEvent event : this.tickEvents.getEvents()) {
            if (!this.continuous) {
                return;
            }
            event.run(entity, this.ability);
        }
        if (this.continuous && !this.isInfinite() && this.continueTime >= this.thresholdTime) {
            this.stopContinuity(entity);
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74757_a("continuous", this.continuous);
        nbt.func_74776_a("continueTime", this.continueTime);
        nbt.func_74776_a("thresholdTime", this.thresholdTime);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.continuous = nbt.func_74767_n("continuous");
        this.continueTime = nbt.func_74760_g("continueTime");
        this.thresholdTime = nbt.func_74760_g("thresholdTime");
    }
}
