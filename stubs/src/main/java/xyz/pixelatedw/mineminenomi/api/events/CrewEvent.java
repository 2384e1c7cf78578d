// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.CrewEvent.
package xyz.pixelatedw.mineminenomi.api.events;

public class CrewEvent {
}
