// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.RangedAttribute.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minimumValue;
    private final double maximumValue;

    public RangedAttribute(String description, double defaultValue, double minimumValue, double maximumValue) {
        super(description, defaultValue);
        // Unchecked here; the game throws on min above max or default outside.
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public double func_233777_d_() { return this.minimumValue; }
    public double func_233778_e_() { return this.maximumValue; }

    @Override
    public double func_111109_a(double value) {
        return Double.isNaN(value) ? this.minimumValue : Math.max(this.minimumValue, Math.min(this.maximumValue, value));
    }
}
