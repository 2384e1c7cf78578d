// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.ModifiableAttributeInstance.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class ModifiableAttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> persistentModifiers = new HashSet<>();
    private final Consumer<ModifiableAttributeInstance> onChange;
    private double baseValue;

    public ModifiableAttributeInstance(Attribute attribute, Consumer<ModifiableAttributeInstance> onChange) {
        this.attribute = attribute;
        this.onChange = onChange;
        this.baseValue = attribute.func_111110_b();
    }

    public Attribute func_111123_a() { return this.attribute; }
    public double func_111125_b() { return this.baseValue; }
    public void func_111128_a(double value) {
        if (value != this.baseValue) {
            this.baseValue = value;
            this.changed();
        }
    }

    public Set<AttributeModifier> func_225505_c_() { return new HashSet<>(this.modifiers.values()); }
    public Set<AttributeModifier> func_225504_a_(AttributeModifier.Operation operation) {
        Set<AttributeModifier> found = new HashSet<>();
        for (AttributeModifier modifier : this.modifiers.values()) if (modifier.func_220375_c() == operation) found.add(modifier);
        return found;
    }
    public AttributeModifier func_111127_a(UUID id) { return this.modifiers.get(id); }
    public boolean func_180374_a(AttributeModifier modifier) { return this.modifiers.containsKey(modifier.func_111167_a()); }

    private void addModifier(AttributeModifier modifier) {
        if (this.modifiers.putIfAbsent(modifier.func_111167_a(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.changed();
    }
    public void func_233767_b_(AttributeModifier modifier) { this.addModifier(modifier); }
    public void func_233769_c_(AttributeModifier modifier) {
        this.addModifier(modifier);
        this.persistentModifiers.add(modifier.func_111167_a());
    }
    public void func_111124_b(AttributeModifier modifier) {
        // Notifies only when something was removed; the game recomputes and notifies on every
        // call.
        if (this.modifiers.remove(modifier.func_111167_a()) != null) {
            this.persistentModifiers.remove(modifier.func_111167_a());
            this.changed();
        }
    }
    public void func_188479_b(UUID id) {
        AttributeModifier modifier = this.modifiers.get(id);
        if (modifier != null) this.func_111124_b(modifier);
    }
    /**
     * Removes any modifier with the id here; the game removes it and reports true only for a
     * persistent one.
     */
    public boolean func_233770_c_(UUID id) {
        boolean had = this.modifiers.containsKey(id);
        this.func_188479_b(id);
        return had;
    }
    public void func_142049_d() {
        for (AttributeModifier modifier : this.func_225505_c_()) this.func_111124_b(modifier);
    }
    public Collection<AttributeModifier> func_233783_a_() {
        Set<AttributeModifier> persistent = new HashSet<>();
        for (UUID id : this.persistentModifiers) persistent.add(this.modifiers.get(id));
        return persistent;
    }

    public double func_111126_e() {
        double value = this.baseValue;
        for (AttributeModifier modifier : this.func_225504_a_(AttributeModifier.Operation.ADDITION)) value += modifier.func_111164_d();
        double result = value;
        for (AttributeModifier modifier : this.func_225504_a_(AttributeModifier.Operation.MULTIPLY_BASE)) result += value * modifier.func_111164_d();
        for (AttributeModifier modifier : this.func_225504_a_(AttributeModifier.Operation.MULTIPLY_TOTAL)) result *= 1.0D + modifier.func_111164_d();
        return this.attribute.func_111109_a(result);
    }

    public void func_233763_a_(ModifiableAttributeInstance other) {
        this.baseValue = other.baseValue;
        this.modifiers.clear();
        this.modifiers.putAll(other.modifiers);
        this.persistentModifiers.clear();
        this.persistentModifiers.addAll(other.persistentModifiers);
        this.changed();
    }

    private void changed() {
        if (this.onChange != null) this.onChange.accept(this);
    }
}
