// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.Ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.config.AbilitiesConfig;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;

/**
 * An ability built from components. Using it checks its cooldown, its disabling and its use checks, then runs its
 * use events, which start its components; {@link #tick(LivingEntity)} advances the components every server tick.
 */
public class Ability implements IAbility {
    private final AbilityCore<? extends IAbility> core;
    private final Map<AbilityComponentKey<?>, AbilityComponent<?>> components = new LinkedHashMap<>();
    private final AbilityComponent.EventList<ICanUse> canUseChecks = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IEvent> useEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IEquipEvent> equipEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IEvent> removeEvents = new AbilityComponent.EventList<>();
    protected final Random random = new Random();

    protected CooldownComponent cooldownComponent;
    protected DisableComponent disableComponent;
    protected boolean isNew;
    @Nullable
    private ResourceLocation displayIcon;
    @Nullable
    private ITextComponent displayName;
    @Nullable
    private AbilityUseResult lastUseResult;

    public Ability(AbilityCore<? extends IAbility> core) {
        this.core = core;
        this.cooldownComponent = new CooldownComponent(this);
        this.disableComponent = new DisableComponent(this);
        this.addComponents(this.cooldownComponent, this.disableComponent);
    }

    @Override
    public AbilityCore<? extends IAbility> getCore() {
        return this.core;
    }

    public boolean isNew() {
        return this.isNew;
    }

    @Override
    public ITextComponent getDisplayName() {
        return this.displayName != null ? this.displayName : this.core.getLocalizedName();
    }

    public void setDisplayName(ITextComponent displayName) {
        this.displayName = displayName;
    }

    @Override
    public ResourceLocation getIcon(PlayerEntity player) {
        return this.displayIcon != null ? this.displayIcon : this.core.getIcon();
    }

    public void setDisplayIcon(ResourceLocation icon) {
        this.displayIcon = icon;
    }

    public void setDisplayIcon(AbilityCore<?> core) {
        this.displayIcon = core.getIcon();
    }

    public void resetDisplayIcon() {
        this.displayIcon = null;
    }

    // ---- components ----

    public void addComponents(AbilityComponent<?>... components) {
        for (AbilityComponent<?> component : components) {
            if (component == null) {
                continue;
            }
            this.components.put(component.getKey(), component);
            if (component instanceof CooldownComponent) {
                this.cooldownComponent = (CooldownComponent) component;
            }
            else if (component instanceof DisableComponent) {
                this.disableComponent = (DisableComponent) component;
            }
        }
    }

    public void removeComponents(AbilityComponentKey<?>... keys) {
        for (AbilityComponentKey<?> key : keys) {
            this.components.remove(key);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <C extends AbilityComponent<?>> Optional<C> getComponent(AbilityComponentKey<C> key) {
        return Optional.ofNullable((C) this.components.get(key));
    }

    @Override
    public Map<AbilityComponentKey<?>, AbilityComponent<?>> getComponents() {
        return Collections.unmodifiableMap(this.components);
    }

    @Override
    public boolean hasComponent(AbilityComponentKey<?> key) {
        return this.components.containsKey(key);
    }

    // ---- events ----

    public void addCanUseCheck(ICanUse check) {
        this.canUseChecks.add(100, check);
    }

    public void addCanUseCheck(int priority, ICanUse check) {
        this.canUseChecks.add(priority, check);
    }

    public void addUseEvent(IEvent event) {
        this.useEvents.add(100, event);
    }

    public void addUseEvent(int priority, IEvent event) {
        this.useEvents.add(priority, event);
    }

    public void addEquipEvent(IEquipEvent event) {
        this.equipEvents.add(100, event);
    }

    public void addEquipEvent(int priority, IEquipEvent event) {
        this.equipEvents.add(priority, event);
    }

    public void addRemoveEvent(IEvent event) {
        this.removeEvents.add(100, event);
    }

    // ---- use ----

    @Override
    public AbilityUseResult canUse(LivingEntity entity) {
        if (this.cooldownComponent != null && this.cooldownComponent.isOnCooldown()) {
            return AbilityUseResult.fail(null);
        }
        if (this.disableComponent != null && this.disableComponent.isDisabled()) {
            return AbilityUseResult.fail(null);
        }
        Optional<PoolComponent> pool = this.getComponent(PoolComponent.KEY);
        if (pool.isPresent() && pool.get().isBlockedByPool(entity)) {
            return AbilityUseResult.fail(null);
        }
        // Banned abilities (the config's list) and those the entity's unconsciousness disables can't be used.
        ResourceLocation id = this.core.getRegistryName();
        if (id != null && AbilitiesConfig.BANNED_ABILITIES.get().contains(id.toString())) {
            return AbilityUseResult.fail(null);
        }
        for (EffectInstance effect : entity.func_70651_bq()) {
            if (effect.func_188419_a() instanceof UnconsciousEffect && ((UnconsciousEffect) effect.func_188419_a()).getDisabledAbilities().test(this)) {
                return AbilityUseResult.fail(null);
            }
        }
        for (ICanUse check : this.canUseChecks.getEvents()) {
            AbilityUseResult result = check.check(entity, this);
            if (result == null || result.isFail()) {
                return result == null ? AbilityUseResult.fail(null) : result;
            }
        }
        return AbilityUseResult.success();
    }

    /**
     * Uses the ability: the use checks run (cooldown, disabling, then the ability's own checks); when they pass the
     * use events run, and they start, toggle or end the ability's components.
     */
    @Override
    public void use(LivingEntity entity) {
        AbilityUseResult result = this.canUse(entity);
        if (result.isSuccess() && MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(entity, this))) {
            result = AbilityUseResult.fail(null);
        }
        this.lastUseResult = result;
        if (result.isFail()) {
            if (entity instanceof PlayerEntity && result.getMessage().isPresent()) {
                ((PlayerEntity) entity).func_146105_b(result.getMessage().get(), true);
            }
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Pre(entity, this))) {
            this.lastUseResult = AbilityUseResult.fail(null);
            return;
        }
        for (IEvent event : this.useEvents.getEvents()) {
            event.run(entity, this);
        }
        MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Post(entity, this));
    }

    /** The result of the last {@link #use(LivingEntity)}, or null before the first use. */
    @Nullable
    public AbilityUseResult getLastUseResult() {
        return this.lastUseResult;
    }

    @Override
    public void tick(LivingEntity entity) {
        for (AbilityComponent<?> component : new ArrayList<>(this.components.values())) {
            component.tick(entity);
        }
    }

    @Override
    public void onEquip(LivingEntity entity) {
        for (IEquipEvent event : this.equipEvents.getEvents()) {
            event.onEquip(entity, this);
        }
    }

    @Override
    public void onRemove(LivingEntity entity) {
        Optional<ContinuousComponent> continuous = this.getComponent(ContinuousComponent.KEY);
        if (continuous.isPresent() && continuous.get().isContinuous()) {
            continuous.get().stopContinuity(entity);
        }
        Optional<ChargeComponent> charge = this.getComponent(ChargeComponent.KEY);
        if (charge.isPresent() && charge.get().isCharging()) {
            charge.get().forceStopCharging(entity);
        }
        for (IEvent event : this.removeEvents.getEvents()) {
            event.run(entity, this);
        }
    }

    // ---- shortcuts the abilities use ----

    public boolean isContinuous() {
        return this.getComponent(ContinuousComponent.KEY).map(ContinuousComponent::isContinuous).orElse(false);
    }

    public boolean isCharging() {
        return this.getComponent(ChargeComponent.KEY).map(ChargeComponent::isCharging).orElse(false);
    }

    public boolean isOnCooldown() {
        return this.cooldownComponent != null && this.cooldownComponent.isOnCooldown();
    }

    public void setCooldown(float cooldown) {
        if (this.cooldownComponent != null) {
            this.cooldownComponent.setDefaultCooldown(cooldown);
        }
    }

    public float getCooldown() {
        return this.cooldownComponent != null ? this.cooldownComponent.getDefaultCooldown() : 0;
    }

    // ---- saving ----

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        for (AbilityComponent<?> component : this.components.values()) {
            nbt.func_218657_a(component.getKey().toString(), component.save(new CompoundNBT()));
        }
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        for (AbilityComponent<?> component : this.components.values()) {
            String name = component.getKey().toString();
            if (nbt.func_74764_b(name)) {
                component.load(nbt.func_74775_l(name));
            }
        }
    }

    @Override
    public String toString() {
        return "Ability[" + this.core.getName() + "]";
    }

    /** Runs when the ability is put into one of the entity's slots. */
    @FunctionalInterface
    public interface IEquipEvent {
        void onEquip(LivingEntity entity, Ability ability);
    }
}
