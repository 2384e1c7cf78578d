// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.SetPlayerDetailsEvent.
package xyz.pixelatedw.mineminenomi.api.events;

public class SetPlayerDetailsEvent {
}
