// Stand-in for Forge 1.16.5: net.minecraftforge.fml.RegistryObject.
package net.minecraftforge.fml;

public class RegistryObject<T> {
}
