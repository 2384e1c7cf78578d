// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.template.PlacementSettings.
package net.minecraft.world.gen.feature.template;

public class PlacementSettings {
}
