// Stand-in for Forge 1.16.5: net.minecraftforge.event.LootTableLoadEvent.
package net.minecraftforge.event;

public class LootTableLoadEvent {
}
