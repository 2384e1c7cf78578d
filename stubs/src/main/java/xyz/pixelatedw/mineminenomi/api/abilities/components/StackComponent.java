// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** A count of stacks (charges, hits left...) that its ability spends and refills. */
public class StackComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<StackComponent> KEY = AbilityComponent.ownKey("stack");

    private final AbilityComponent.EventList<IStackChangeEvent> changeEvents = new AbilityComponent.EventList<>();
    private int defaultStacks;
    private int stacks;

    public StackComponent(IAbility ability) {
        this(ability, 0);
    }

    public StackComponent(IAbility ability, int defaultStacks) {
        super(ability, KEY);
        this.defaultStacks = defaultStacks;
        this.stacks = defaultStacks;
    }

    public StackComponent addStackChangeEvent(IStackChangeEvent event) {
        this.changeEvents.add(100, event);
        return this;
    }

    public void setDefaultStacks(int defaultStacks) {
        this.defaultStacks = defaultStacks;
    }

    public int getDefaultStacks() {
        return this.defaultStacks;
    }

    public int getStacks() {
        return this.stacks;
    }

    public void setStacks(LivingEntity entity, IAbility ability, int stacks) {
        this.stacks = Math.max(0, stacks);
        for (IStackChangeEvent event : this.changeEvents.getEvents()) {
            event.onStackChange(entity, ability, this.stacks);
        }
    }

    public void addStacks(LivingEntity entity, IAbility ability, int amount) {
        this.setStacks(entity, ability, this.stacks + amount);
    }

    public void revertStacksToDefault(LivingEntity entity, IAbility ability) {
        this.setStacks(entity, ability, this.defaultStacks);
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74768_a("stacks", this.stacks);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.stacks = nbt.func_74762_e("stacks");
    }

    /** Runs when the stack count changes, with the new count. */
    @FunctionalInterface
    public interface IStackChangeEvent {
        void onStackChange(LivingEntity entity, IAbility ability, int stacks);
    }
}
