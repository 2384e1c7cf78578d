// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.ProjectileEntityEvents.
package xyz.pixelatedw.mineminenomi.events;

public class ProjectileEntityEvents {
}
