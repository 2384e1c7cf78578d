// Stand-in for Forge 1.16.5: net.minecraftforge.eventbus.api.Cancelable.
package net.minecraftforge.eventbus.api;

public @interface Cancelable {
}
