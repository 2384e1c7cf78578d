// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.AttributeModifierMap.
package net.minecraft.entity.ai.attributes;

public class AttributeModifierMap {
    public static class MutableAttribute {
    }
}
