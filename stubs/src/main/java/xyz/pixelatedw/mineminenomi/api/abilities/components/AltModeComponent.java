// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Holds which of several modes (the constants of an enum) its ability is in. */
public class AltModeComponent<T extends Enum<T>> extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<AltModeComponent<?>> KEY = AbilityComponent.ownKey("alt_mode");

    private final AbilityComponent.EventList<IChangeModeEvent<T>> changeModeEvents = new AbilityComponent.EventList<>();
    private final Class<T> modeClass;
    private final T defaultMode;
    private T mode;

    public AltModeComponent(IAbility ability, Class<T> modeClass, T defaultMode) {
        super(ability, KEY);
        this.modeClass = modeClass;
        this.defaultMode = defaultMode;
        this.mode = defaultMode;
    }

    public AltModeComponent<T> addChangeModeEvent(IChangeModeEvent<T> event) {
        this.changeModeEvents.add(100, event);
        return this;
    }

    public AltModeComponent<T> addChangeModeEvent(int priority, IChangeModeEvent<T> event) {
        this.changeModeEvents.add(priority, event);
        return this;
    }

    public T getCurrentMode() {
        return this.mode;
    }

    public boolean isMode(T mode) {
        return this.mode == mode;
    }

    public void setMode(LivingEntity entity, T mode) {
        this.mode = mode;
        for (IChangeModeEvent<T> event : this.changeModeEvents.getEvents()) {
            event.onChange(entity, this.ability, mode);
        }
    }

    /** Switches to the next mode, after the last back to the first. */
    public void changeMode(LivingEntity entity) {
        T[] modes = this.modeClass.getEnumConstants();
        this.setMode(entity, modes[(this.mode.ordinal() + 1) % modes.length]);
    }

    public void revertToDefault(LivingEntity entity) {
        this.setMode(entity, this.defaultMode);
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74778_a("mode", this.mode.name());
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        String name = nbt.func_74779_i("mode");
        for (T constant : this.modeClass.getEnumConstants()) {
            if (constant.name().equals(name)) {
                this.mode = constant;
            }
        }
    }

    @FunctionalInterface
    public interface IChangeModeEvent<T> {
        void onChange(LivingEntity entity, IAbility ability, T mode);
    }
}
