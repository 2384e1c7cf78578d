// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.Structure.
package net.minecraft.world.gen.feature.structure;

public class Structure<T> {
}
