// Stand-in for Minecraft 1.16.5: net.minecraft.potion.EffectInstance.
package net.minecraft.potion;

public class EffectInstance {
}
