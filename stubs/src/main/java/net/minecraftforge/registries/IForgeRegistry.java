// Stand-in for Forge 1.16.5: net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

public class IForgeRegistry<T> {
}
