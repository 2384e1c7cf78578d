// Stand-in for Forge 1.16.5: net.minecraftforge.fml.client.registry.RenderingRegistry.
package net.minecraftforge.fml.client.registry;

public class RenderingRegistry {
}
