// Stand-in for Forge 1.16.5: net.minecraftforge.event.RegistryEvent.
package net.minecraftforge.event;

public class RegistryEvent {
}
