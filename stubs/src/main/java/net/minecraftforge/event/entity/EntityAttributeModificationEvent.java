// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.EntityAttributeModificationEvent.
package net.minecraftforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> entityTypes;
    private final BiPredicate<EntityType<? extends LivingEntity>, Attribute> existing;
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    /**
     * @param entityTypes the living entity types that have an attribute set
     * @param existing whether a type's attribute set already holds an attribute
     */
    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> entityTypes,
            BiPredicate<EntityType<? extends LivingEntity>, Attribute> existing) {
        this.entityTypes = Collections.unmodifiableList(entityTypes);
        this.existing = existing;
    }

    /** Adds the attribute with the given base value; a NaN value stands for the attribute's default. */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        additions.computeIfAbsent(entityType, k -> new LinkedHashMap<>()).put(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        add(entityType, attribute, Double.NaN);
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        Map<Attribute, Double> added = additions.get(entityType);
        return (added != null && added.containsKey(attribute)) || existing.test(entityType, attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return entityTypes;
    }

    /** What the handlers added, by entity type. */
    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdditions() {
        return additions;
    }
}
