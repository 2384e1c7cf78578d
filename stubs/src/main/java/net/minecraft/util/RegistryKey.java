// Stand-in for Minecraft 1.16.5: net.minecraft.util.RegistryKey.
package net.minecraft.util;

public class RegistryKey<T> {
}
