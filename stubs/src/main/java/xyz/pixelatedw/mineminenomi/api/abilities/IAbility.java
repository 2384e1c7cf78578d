// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.IAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Map;
import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

/**
 * One ability owned by one entity. The host's player (and mob) tick calls {@link #tick(LivingEntity)} for every
 * ability the entity holds; a player (or the console) uses an ability through {@link #use(LivingEntity)}.
 */
public interface IAbility {
    AbilityCore<? extends IAbility> getCore();

    ITextComponent getDisplayName();

    ResourceLocation getIcon(PlayerEntity player);

    <C extends AbilityComponent<?>> Optional<C> getComponent(AbilityComponentKey<C> key);

    Map<AbilityComponentKey<?>, AbilityComponent<?>> getComponents();

    boolean hasComponent(AbilityComponentKey<?> key);

    AbilityUseResult canUse(LivingEntity entity);

    /** Uses the ability: runs the use checks, then the use events (which start its components). */
    void use(LivingEntity entity);

    /** Advances the ability and its components by one server tick. */
    void tick(LivingEntity entity);

    void onEquip(LivingEntity entity);

    void onRemove(LivingEntity entity);

    CompoundNBT save(CompoundNBT nbt);

    void load(CompoundNBT nbt);

    /** Something an ability or component does for an entity (use, start, tick, end, equip...). */
    @FunctionalInterface
    interface IEvent {
        void run(LivingEntity entity, IAbility ability);
    }

    /** A check that allows or forbids using an ability. */
    @FunctionalInterface
    interface ICanUse {
        AbilityUseResult check(LivingEntity entity, IAbility ability);
    }
}
