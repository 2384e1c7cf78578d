// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Counts down the ticks before its ability can be used again. */
public class CooldownComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<CooldownComponent> KEY = AbilityComponent.ownKey("cooldown");

    private final AbilityComponent.EventList<IAbility.IEvent> startEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> tickEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IAbility.IEvent> endEvents = new AbilityComponent.EventList<>();
    private final BonusOperation.BonusManager bonusManager = new BonusOperation.BonusManager();
    private float defaultCooldown;
    private float startCooldown;
    private float cooldown;

    public CooldownComponent(IAbility ability) {
        super(ability, KEY);
    }

    public CooldownComponent(IAbility ability, float defaultCooldown) {
        this(ability);
        this.defaultCooldown = defaultCooldown;
    }

    /** Tooltip line: the cooldown in seconds (one value, or a range). */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float... cooldowns) {
        return (entity, ability) -> new StringTextComponent("Cooldown: " + secondsText(cooldowns));
    }

    static String secondsText(float... ticks) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ticks.length; i++) {
            if (i > 0) {
                text.append(" - ");
            }
            float seconds = ticks[i] / 20.0F;
            text.append(seconds == (int) seconds ? String.valueOf((int) seconds) : String.valueOf(seconds));
        }
        return text.append(" seconds").toString();
    }

    public CooldownComponent addStartEvent(IAbility.IEvent event) {
        this.startEvents.add(100, event);
        return this;
    }

    public CooldownComponent addStartEvent(int priority, IAbility.IEvent event) {
        this.startEvents.add(priority, event);
        return this;
    }

    public CooldownComponent addTickEvent(IAbility.IEvent event) {
        this.tickEvents.add(100, event);
        return this;
    }

    public CooldownComponent addTickEvent(int priority, IAbility.IEvent event) {
        this.tickEvents.add(priority, event);
        return this;
    }

    public CooldownComponent addEndEvent(IAbility.IEvent event) {
        this.endEvents.add(100, event);
        return this;
    }

    public CooldownComponent addEndEvent(int priority, IAbility.IEvent event) {
        this.endEvents.add(priority, event);
        return this;
    }

    public void setDefaultCooldown(float cooldown) {
        this.defaultCooldown = cooldown;
    }

    public float getDefaultCooldown() {
        return this.defaultCooldown;
    }

    /** Starts the cooldown of the value set with {@link #setDefaultCooldown(float)}. */
    public void startCooldown(LivingEntity entity) {
        this.startCooldown(entity, this.defaultCooldown);
    }

    public BonusOperation.BonusManager getBonusManager() {
        return this.bonusManager;
    }

    /** Starts the cooldown: {@code cooldown} ticks, changed by the bonuses. */
    public void startCooldown(LivingEntity entity, float cooldown) {
        cooldown = this.bonusManager.applyBonus(cooldown);
        if (cooldown <= 0) {
            return;
        }
        this.startCooldown = cooldown;
        this.cooldown = cooldown;
        for (IAbility.IEvent event : this.startEvents.getEvents()) {
            event.run(entity, this.ability);
        }
    }

    public void stopCooldown(LivingEntity entity) {
        if (this.cooldown <= 0) {
            return;
        }
        this.cooldown = 0;
        for (IAbility.IEvent event : this.endEvents.getEvents()) {
            event.run(entity, this.ability);
        }
    }

    public boolean isOnCooldown() {
        return this.cooldown > 0;
    }

    public float getCooldown() {
        return this.cooldown;
    }

    public float getStartCooldown() {
        return this.startCooldown;
    }

    public float getMaxCooldown() {
        return this.startCooldown;
    }

    public void setCooldown(float cooldown) {
        this.cooldown = cooldown;
    }

    public void reduceCooldown(float amount) {
        if (this.cooldown > 0) {
            this.cooldown = Math.max(0.001F, this.cooldown - amount);
        }
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (this.cooldown <= 0) {
            return;
        }
        this.cooldown--;
        for (IAbility.IEvent event : this.tickEvents.getEvents()) {
            event.run(entity, this.ability);
        }
        if (this.cooldown <= 0) {
            this.cooldown = 0;
            for (IAbility.IEvent event : this.endEvents.getEvents()) {
                event.run(entity, this.ability);
            }
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74776_a("cooldown", this.cooldown);
        nbt.func_74776_a("startCooldown", this.startCooldown);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.cooldown = nbt.func_74760_g("cooldown");
        this.startCooldown = nbt.func_74760_g("startCooldown");
    }
}
