// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.ProjectileImpactEvent.
package net.minecraftforge.event.entity;

public class ProjectileImpactEvent {
}
