// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;

/** An ability that works on its own while held: its passive events run every {@code tickRate} ticks unless paused. */
public class PassiveAbility2 extends Ability {
    private final AbilityComponentEvents passiveEvents = new AbilityComponentEvents();
    private float tickRate = 1;
    private float tickCounter;
    private boolean paused;

    public PassiveAbility2(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    public void setTickRate(float tickRate) {
        this.tickRate = Math.max(1, tickRate);
    }

    public float getTickRate() {
        return this.tickRate;
    }

    public void addDuringPassiveEvent(IDuringPassiveEvent event) {
        this.passiveEvents.add(100, event);
    }

    public void addDuringPassiveEvent(int priority, IDuringPassiveEvent event) {
        this.passiveEvents.add(priority, event);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    /** Using a passive ability pauses or resumes it. */
    @Override
    public void use(LivingEntity entity) {
        AbilityUseResult result = this.canUse(entity);
        if (result.isSuccess()) {
            this.paused = !this.paused;
        }
        super.use(entity);
    }

    @Override
    public void tick(LivingEntity entity) {
        super.tick(entity);
        if (this.paused) {
            return;
        }
        this.tickCounter++;
        if (this.tickCounter >= this.tickRate) {
            this.tickCounter = 0;
            for (IDuringPassiveEvent event : this.passiveEvents.getEvents()) {
                event.duringPassive(entity);
            }
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        super.save(nbt);
        nbt.func_74757_a("paused", this.paused);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        this.paused = nbt.func_74767_n("paused");
    }

    /** What a passive ability does each time it ticks. */
    @FunctionalInterface
    public interface IDuringPassiveEvent {
        void duringPassive(LivingEntity entity);
    }

    private static final class AbilityComponentEvents extends xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent.EventList<IDuringPassiveEvent> {
    }
}
