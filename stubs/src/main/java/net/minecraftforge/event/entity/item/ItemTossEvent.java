// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.item.ItemTossEvent.
package net.minecraftforge.event.entity.item;

public class ItemTossEvent {
}
