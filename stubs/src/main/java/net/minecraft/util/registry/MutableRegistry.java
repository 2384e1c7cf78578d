// Stand-in for Minecraft 1.16.5: net.minecraft.util.registry.MutableRegistry.
package net.minecraft.util.registry;

public class MutableRegistry<T> {
}
