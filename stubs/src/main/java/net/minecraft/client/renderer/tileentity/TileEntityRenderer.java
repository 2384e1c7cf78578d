// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.tileentity.TileEntityRenderer.
package net.minecraft.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;

/** Draws a tile entity; draws nothing. */
public class TileEntityRenderer<T extends TileEntity> {
    protected final TileEntityRendererDispatcher field_228858_b_;

    /**
     * Unlike the game's abstract class, this one is concrete and its render does nothing.
     */
    public TileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        this.field_228858_b_ = dispatcher;
    }

    /** render */
    public void func_225616_a_(T tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int combinedLight, int combinedOverlay) {
    }

    /** shouldRenderOffScreen */
    public boolean func_188185_a(T tileEntity) {
        return false;
    }
}
