// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.onefruit.DroppedDevilFruitEvent.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

public class DroppedDevilFruitEvent {
}
