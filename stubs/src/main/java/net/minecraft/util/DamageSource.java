// Stand-in for Minecraft 1.16.5: net.minecraft.util.DamageSource.
package net.minecraft.util;

public class DamageSource {
}
