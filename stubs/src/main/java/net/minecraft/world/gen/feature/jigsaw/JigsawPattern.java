// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.jigsaw.JigsawPattern.
package net.minecraft.world.gen.feature.jigsaw;

public class JigsawPattern {
}
