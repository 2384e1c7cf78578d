// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Charges its ability: started, it runs its start events, then its tick events every tick until the charge time
 * is full, then its end events (where the charged ability does its work).
 */
public class ChargeComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<ChargeComponent> KEY = AbilityComponent.ownKey("charge");

    private final AbilityComponent.EventList<IAbility.IEvent> startEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> tickEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> endEvents = new AbilityComponent.EventList<>();
    private final boolean canStopEarly;
    private boolean charging;
    private float chargeTime;
    private float maxChargeTime;

    public ChargeComponent(IAbility ability) {
        this(ability, false);
    }

    public ChargeComponent(IAbility ability, boolean canStopEarly) {
        super(ability, KEY);
        this.canStopEarly = canStopEarly;
    }

    /** Tooltip line: the charge time in seconds (one value, or a range). */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float... chargeTimes) {
        return (entity, ability) -> new StringTextComponent("Charge Time: " + CooldownComponent.secondsText(chargeTimes));
    }

    public ChargeComponent addStartEvent(IAbility.IEvent event) {
        return this.addStartEvent(100, event);
    }

    public ChargeComponent addStartEvent(int priority, IAbility.IEvent event) {
        this.startEvents.add(priority, event);
        return this;
    }

    public ChargeComponent addTickEvent(IAbility.IEvent event) {
        return this.addTickEvent(100, event);
    }

    public ChargeComponent addTickEvent(int priority, IAbility.IEvent event) {
        this.tickEvents.add(priority, event);
        return this;
    }

    public ChargeComponent addEndEvent(IAbility.IEvent event) {
        return this.addEndEvent(100, event);
    }

    public ChargeComponent addEndEvent(int priority, IAbility.IEvent event) {
        this.endEvents.add(priority, event);
        return this;
    }

    public boolean canStopEarly() {
        return this.canStopEarly;
    }

    /** Starts charging for {@code maxChargeTime} ticks; charging again ends a charge that may stop early. */
    public void startCharging(LivingEntity entity, float maxChargeTime) {
        if (this.charging) {
            if (this.canStopEarly) {
                this.stopCharging(entity);
            }
            return;
        }
        this.charging = true;
        this.chargeTime = 0;
        this.maxChargeTime = maxChargeTime;
        for (IAbility.IEvent event : this.startEvents.getEvents()) {
            event.run(entity, this.ability);
        }
    }

    /** Ends the charge where it is, running the end events. */
    public void stopCharging(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        for (IAbility.IEvent event : this.endEvents.getEvents()) {
            event.run(entity, this.ability);
        }
        this.charging = false;
    }

    /** Cancels the charge: it ends without running the end events. */
    public void forceStopCharging(LivingEntity entity) {
        this.charging = false;
        this.chargeTime = 0;
    }

    public boolean isCharging() {
        return this.charging;
    }

    public float getChargeTime() {
        return this.chargeTime;
    }

    public float getMaxChargeTime() {
        return this.maxChargeTime;
    }

    public void setMaxChargeTime(float maxChargeTime) {
        this.maxChargeTime = maxChargeTime;
    }

    /** How full the charge is, from 0 to 1. */
    public float getChargePercentage() {
        return this.maxChargeTime <= 0 ? 1.0F : Math.min(1.0F, this.chargeTime / this.maxChargeTime);
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        this.chargeTime++;
        for (IAbility.IEvent event : this.tickEvents.getEvents()) {
            if (!this.charging) {
                return;
            }
            event.run(entity, this.ability);
        }
        if (this.charging && this.chargeTime >= this.maxChargeTime) {
            this.stopCharging(entity);
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74757_a("charging", this.charging);
        nbt.func_74776_a("chargeTime", this.chargeTime);
        nbt.func_74776_a("maxChargeTime", this.maxChargeTime);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.charging = nbt.func_74767_n("charging");
        this.chargeTime = nbt.func_74760_g("chargeTime");
        this.maxChargeTime = nbt.func_74760_g("maxChargeTime");
    }
}
