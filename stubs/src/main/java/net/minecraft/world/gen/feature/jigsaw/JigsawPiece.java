// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.jigsaw.JigsawPiece.
package net.minecraft.world.gen.feature.jigsaw;

public class JigsawPiece {
}
