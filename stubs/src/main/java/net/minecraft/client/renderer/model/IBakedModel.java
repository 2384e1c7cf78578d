// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.IBakedModel.
package net.minecraft.client.renderer.model;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;

/** A model baked into quads. */
public interface IBakedModel {
    /** getQuads: the quads facing the side (null: those that face no side) */
    List<BakedQuad> func_200117_a(@Nullable BlockState state, @Nullable Direction side, Random random);
}
