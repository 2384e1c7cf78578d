// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** A part of an ability (cooldown, charge, continuity...) that the ability ticks and saves with itself. */
public class AbilityComponent<A extends IAbility> {
    protected final A ability;
    private final AbilityComponentKey<?> key;
    private boolean enabled = true;

    public AbilityComponent(A ability, AbilityComponentKey<?> key) {
        this.ability = ability;
        this.key = key;
    }

    protected static <C extends AbilityComponent<?>> AbilityComponentKey<C> ownKey(String path) {
        return new AbilityComponentKey<>(new ResourceLocation("mineminenomi", path));
    }

    public AbilityComponentKey<?> getKey() {
        return this.key;
    }

    public A getAbility() {
        return this.ability;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Called once when the component is added to its ability. */
    public void init(LivingEntity entity) {
    }

    /** Called every server tick by the owning ability. */
    public void tick(LivingEntity entity) {
        if (this.enabled) {
            this.doTick(entity);
        }
    }

    protected void doTick(LivingEntity entity) {
    }

    /** Sends the owner's ability data, this change with it, to the owner's client and the clients tracking the owner. */
    protected void sync(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        if (data != null && !entity.field_70170_p.field_72995_K)
            WyNetwork.sendToAllTrackingAndSelf(new SSyncAbilityDataPacket(entity.func_145782_y(), data), entity);
    }

    public CompoundNBT save(CompoundNBT nbt) {
        return nbt;
    }

    public void load(CompoundNBT nbt) {
    }

    /** Events of one kind, run in order of priority (lowest first), then in the order added. */
    public static class EventList<E> {
        private final List<Integer> priorities = new ArrayList<>();
        private final List<E> events = new ArrayList<>();

        public void add(int priority, E event) {
            int index = this.priorities.size();
            while (index > 0 && this.priorities.get(index - 1) > priority) {
                index--;
            }
            this.priorities.add(index, priority);
            this.events.add(index, event);
        }

        public List<E> getEvents() {
            return new ArrayList<>(this.events);
        }

        public boolean isEmpty() {
            return this.events.isEmpty();
        }
    }
}
