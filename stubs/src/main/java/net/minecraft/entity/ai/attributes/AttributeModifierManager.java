// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.AttributeModifierManager.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeModifierManager {
    private final Map<Attribute, ModifiableAttributeInstance> instances = new HashMap<>();
    private final Set<ModifiableAttributeInstance> dirty = new HashSet<>();
    private final AttributeModifierMap defaults;

    public AttributeModifierManager(AttributeModifierMap defaults) {
        this.defaults = defaults;
    }

    public ModifiableAttributeInstance func_233779_a_(Attribute attribute) {
        ModifiableAttributeInstance instance = this.instances.get(attribute);
        if (instance == null && this.defaults != null) {
            // Every change is recorded here; the game records only instances of watched
            // attributes.
            instance = this.defaults.func_233806_a_(this.dirty::add, attribute);
            if (instance != null) this.instances.put(attribute, instance);
        }
        return instance;
    }

    public boolean func_233790_b_(Attribute attribute) {
        return this.instances.containsKey(attribute) || (this.defaults != null && this.defaults.func_233810_f_(attribute));
    }

    public boolean func_233792_b_(Attribute attribute, UUID id) {
        ModifiableAttributeInstance instance = this.func_233779_a_(attribute);
        return instance != null && instance.func_111127_a(id) != null;
    }

    public double func_233795_c_(Attribute attribute) {
        // Reading creates the instance here; the game reads an absent one straight from the
        // defaults.
        ModifiableAttributeInstance instance = this.func_233779_a_(attribute);
        return instance != null ? instance.func_111126_e() : this.defaults.func_233804_a_(attribute);
    }

    public double func_233797_d_(Attribute attribute) {
        ModifiableAttributeInstance instance = this.func_233779_a_(attribute);
        return instance != null ? instance.func_111125_b() : this.defaults.func_233807_c_(attribute);
    }

    public Collection<ModifiableAttributeInstance> func_233789_b_() {
        return this.instances.values();
    }

    public Set<ModifiableAttributeInstance> func_233784_a_() {
        return this.dirty;
    }
}
