// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.ExplosionEvent.
package net.minecraftforge.event.world;

public class ExplosionEvent {
}
