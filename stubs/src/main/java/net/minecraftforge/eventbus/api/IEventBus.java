// Stand-in for Forge 1.16.5: net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
