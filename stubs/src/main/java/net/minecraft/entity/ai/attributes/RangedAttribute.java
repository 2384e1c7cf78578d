// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.RangedAttribute.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute {
}
