// Stand-in for Forge 1.16.5: net.minecraftforge.registries.RegistryBuilder.
package net.minecraftforge.registries;

public class RegistryBuilder {
}
