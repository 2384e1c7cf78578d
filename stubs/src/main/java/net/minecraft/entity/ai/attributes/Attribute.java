// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.Attribute.
package net.minecraft.entity.ai.attributes;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Attribute extends ForgeRegistryEntry<Attribute> {
    private final double defaultValue;
    private boolean shouldWatch;
    private final String description;

    protected Attribute(String description, double defaultValue) {
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public double func_111110_b() { return this.defaultValue; }
    public boolean func_111111_c() { return this.shouldWatch; }
    public Attribute func_233753_a_(boolean watch) {
        this.shouldWatch = watch;
        return this;
    }
    public double func_111109_a(double value) { return value; }
    public String func_233754_c_() { return this.description; }
}
