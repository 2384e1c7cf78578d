// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.TemplateStructurePiece.
package net.minecraft.world.gen.feature.structure;

public class TemplateStructurePiece {
}
