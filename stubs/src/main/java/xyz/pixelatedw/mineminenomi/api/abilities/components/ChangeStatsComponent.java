// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Attribute modifiers its ability puts on the user while their condition holds (checked every tick). */
public class ChangeStatsComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<ChangeStatsComponent> KEY = AbilityComponent.ownKey("change_stats");

    private final List<Entry> entries = new ArrayList<>();

    public ChangeStatsComponent(IAbility ability) {
        super(ability, KEY);
    }

    public void addAttributeModifier(Attribute attribute, AttributeModifier modifier, Predicate<LivingEntity> condition) {
        this.entries.add(new Entry(() -> attribute, modifier, condition));
    }

    public void addAttributeModifier(Supplier<? extends Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> condition) {
        this.entries.add(new Entry(attribute, modifier, condition));
    }

    public void addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        this.addAttributeModifier(attribute, modifier, entity -> true);
    }

    /** Puts on the modifiers whose condition holds and takes off the others. */
    public void applyModifiers(LivingEntity entity) {
        for (Entry entry : this.entries) {
            ModifiableAttributeInstance instance = entity.func_110148_a(entry.attribute.get());
            if (instance == null) {
                continue;
            }
            boolean wanted = entry.condition.test(entity);
            boolean present = instance.func_180374_a(entry.modifier);
            if (wanted && !present) {
                instance.func_233767_b_(entry.modifier);
            }
            else if (!wanted && present) {
                instance.func_111124_b(entry.modifier);
            }
        }
    }

    public void removeModifiers(LivingEntity entity) {
        for (Entry entry : this.entries) {
            ModifiableAttributeInstance instance = entity.func_110148_a(entry.attribute.get());
            if (instance != null && instance.func_180374_a(entry.modifier)) {
                instance.func_111124_b(entry.modifier);
            }
        }
    }

    @Override
    protected void doTick(LivingEntity entity) {
        this.applyModifiers(entity);
    }

    private static final class Entry {
        private final Supplier<? extends Attribute> attribute;
        private final AttributeModifier modifier;
        private final Predicate<LivingEntity> condition;

        private Entry(Supplier<? extends Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> condition) {
            this.attribute = attribute;
            this.modifier = modifier;
            this.condition = condition;
        }
    }
}
