// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.EntityCarryEvent.
package xyz.pixelatedw.mineminenomi.api.events;

public class EntityCarryEvent {
}
