// Stand-in for Forge 1.16.5: net.minecraftforge.fml.event.server.FMLServerStoppingEvent.
package net.minecraftforge.fml.event.server;

public class FMLServerStoppingEvent {
}
