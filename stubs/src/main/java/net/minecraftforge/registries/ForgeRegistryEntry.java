// Stand-in for Forge 1.16.5: net.minecraftforge.registries.ForgeRegistryEntry.
package net.minecraftforge.registries;

public class ForgeRegistryEntry<T> {
}
