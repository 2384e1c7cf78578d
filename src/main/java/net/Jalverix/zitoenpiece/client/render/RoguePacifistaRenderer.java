/*
 * Renders the rogue Pacifista on the client only, with PacifistaModel from the mineminenomi
 * library and one fixed texture, and in func_225620_a_ passes a uniform factor of 1.75 to the
 * matrix stack.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.entities.RoguePacifistaEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.PacifistaModel;

@OnlyIn(Dist.CLIENT)
public class RoguePacifistaRenderer extends MobRenderer<RoguePacifistaEntity, PacifistaModel<RoguePacifistaEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/rogue_pacifista.png");

    public RoguePacifistaRenderer(EntityRendererManager rendererManager) {
        // 0.5F is the shadow size given to MobRenderer; a new PacifistaModel is built for this
        // renderer.
        super(rendererManager, new PacifistaModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(RoguePacifistaEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void func_225620_a_(RoguePacifistaEntity entity, MatrixStack matrixStack, float partialTick) {
        // Passing the same 1.75 for all three axes keeps the model's proportions while making it
        // 75 percent larger in each direction.
        matrixStack.func_227862_a_(1.75F, 1.75F, 1.75F);
    }
}
