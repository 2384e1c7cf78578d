// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.AttributeModifierMap.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeModifierMap {
    private final Map<Attribute, ModifiableAttributeInstance> instances;

    public AttributeModifierMap(Map<Attribute, ModifiableAttributeInstance> instances) {
        this.instances = new HashMap<>(instances);
    }

    private ModifiableAttributeInstance instance(Attribute attribute) {
        ModifiableAttributeInstance instance = this.instances.get(attribute);
        // The message uses func_233754_c_ here; the game names the attribute by its registry key.
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.func_233754_c_());
        return instance;
    }

    public double func_233804_a_(Attribute attribute) { return this.instance(attribute).func_111126_e(); }
    public double func_233807_c_(Attribute attribute) { return this.instance(attribute).func_111125_b(); }
    public boolean func_233810_f_(Attribute attribute) { return this.instances.containsKey(attribute); }

    /** A fresh instance of the attribute with this map's base value, or null when the map lacks it. */
    public ModifiableAttributeInstance func_233806_a_(java.util.function.Consumer<ModifiableAttributeInstance> onChange, Attribute attribute) {
        ModifiableAttributeInstance template = this.instances.get(attribute);
        if (template == null) return null;
        ModifiableAttributeInstance copy = new ModifiableAttributeInstance(attribute, onChange);
        copy.func_233763_a_(template);
        return copy;
    }

    public static MutableAttribute func_233803_a_() { return new MutableAttribute(); }

    /**
     * A copy of the map (or of no map) with these attributes added at these base values; a NaN value stands for the
     * attribute's default (an attribute the map already holds then keeps its value).
     */
    public static AttributeModifierMap withAdditions(AttributeModifierMap map, Map<Attribute, Double> additions) {
        Map<Attribute, ModifiableAttributeInstance> instances = map != null ? new HashMap<>(map.instances) : new HashMap<>();
        for (Map.Entry<Attribute, Double> entry : additions.entrySet()) {
            if (Double.isNaN(entry.getValue()) && instances.containsKey(entry.getKey())) continue;
            ModifiableAttributeInstance instance = new ModifiableAttributeInstance(entry.getKey(), null);
            if (!Double.isNaN(entry.getValue())) instance.func_111128_a(entry.getValue());
            instances.put(entry.getKey(), instance);
        }
        return new AttributeModifierMap(instances);
    }

    public static class MutableAttribute {
        private final Map<Attribute, ModifiableAttributeInstance> instances = new HashMap<>();
        private boolean built;

        private ModifiableAttributeInstance create(Attribute attribute) {
            ModifiableAttributeInstance instance = new ModifiableAttributeInstance(attribute, changed -> {
                if (this.built) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute.func_233754_c_());
            });
            this.instances.put(attribute, instance);
            return instance;
        }

        public MutableAttribute func_233814_a_(Attribute attribute) {
            this.create(attribute);
            return this;
        }

        public MutableAttribute func_233815_a_(Attribute attribute, double value) {
            this.create(attribute).func_111128_a(value);
            return this;
        }

        public AttributeModifierMap func_233813_a_() {
            this.built = true;
            return new AttributeModifierMap(this.instances);
        }
    }
}
