// Stand-in for Forge 1.16.5: net.minecraftforge.registries.ObjectHolder.
package net.minecraftforge.registries;

public @interface ObjectHolder {
}
