// Stand-in for Forge 1.16.5: net.minecraftforge.fml.common.ObfuscationReflectionHelper.
package net.minecraftforge.fml.common;

public class ObfuscationReflectionHelper {
}
