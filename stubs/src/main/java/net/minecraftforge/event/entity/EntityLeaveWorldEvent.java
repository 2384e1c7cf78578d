// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.EntityLeaveWorldEvent.
package net.minecraftforge.event.entity;

public class EntityLeaveWorldEvent {
}
