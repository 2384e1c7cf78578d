// Stand-in for Minecraft 1.16.5: net.minecraft.util.EntityDamageSource.
package net.minecraft.util;

public class EntityDamageSource {
}
