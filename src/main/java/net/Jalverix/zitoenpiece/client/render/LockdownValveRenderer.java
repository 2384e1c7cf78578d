/*
 * A block entity renderer that, each frame, builds two text lines from the valve's bound level,
 * seal flag and hit points and floats them over the block's centre, with the status line above the
 * HP line. Both lines go through drawLabel, which wraps its own transform in a push and pop so
 * that nothing carries over between labels or into later rendering.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.TextFormatting;

/**
 * Shows above a lockdown valve which Impel Down level it seals, whether the seal is on, and the
 * valve's remaining health. The block itself is drawn by its block model.
 */
public class LockdownValveRenderer extends TileEntityRenderer<LockdownValveBlockEntity>
{
    public LockdownValveRenderer(TileEntityRendererDispatcher dispatcher)
    {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(LockdownValveBlockEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay)
    {
        // Each formatting code recolours the rest of the string, so "Level N Valve " stays yellow
        // and only the state word takes red or green.
        String state = tileEntity.isSealed()
                ? TextFormatting.RED + "SEALED"
                : TextFormatting.GREEN + "OPEN";
        drawLabel(matrixStack, buffer, TextFormatting.YELLOW + "Level " + tileEntity.getBoundLevel() + " Valve " + state, 1.6D, combinedLight);
        drawLabel(matrixStack, buffer, TextFormatting.WHITE + "HP " + tileEntity.getHp() + "/" + tileEntity.getMaxHp(), 1.35D, combinedLight);
    }

    private void drawLabel(MatrixStack matrixStack, IRenderTypeBuffer buffer, String text, double height, int light)
    {
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fontRenderer = mc.field_71466_p;

        // This push pairs with the pop at the end; without it, the second label would stack its
        // translation on top of the first.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.5D, height, 0.5D);
        // Turned to face the camera, and flipped so the text reads upright.
        matrixStack.func_227863_a_(mc.field_71460_t.func_215316_n().func_227995_f_());
        // At 0.025, each font pixel is 0.025 of a block.
        matrixStack.func_227862_a_(-0.025F, -0.025F, 0.025F);

        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        // Shifting left by half the text width centres the line over the block.
        float xOffset = -fontRenderer.func_78256_a(text) / 2f;
        // The text is drawn white, without shadow and not see-through, on a translucent black
        // backing (ARGB 0x40000000), lit by the block's light value.
        fontRenderer.func_228079_a_(text, xOffset, 0, 0xFFFFFFFF, false, matrix, buffer, false, 0x40000000, light);

        matrixStack.func_227865_b_();
    }
}
