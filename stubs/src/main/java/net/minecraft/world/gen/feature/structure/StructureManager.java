// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.StructureManager.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.math.BlockPos;

public class StructureManager {
    public StructureStart<?> func_235010_a_(BlockPos pos, boolean matchAnyPiece, Structure<?> structure) {
        return null;
    }
}
