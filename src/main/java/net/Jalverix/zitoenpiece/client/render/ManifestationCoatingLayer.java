/*
 * Draws a translucent Busoshoku Haki glove over one arm of any living entity that the client
 * holder marks as hardening. The arm is the one on the entity's primary hand side, taken from the
 * layer's model when that model is a player or biped model; any other model gets nothing. The
 * glove reuses the arm part's current pose and uses the Mine Mine no Mi ability-hand render type
 * and texture.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.UUID;

import net.Jalverix.zitoenpiece.client.haki.ManifestationClientHolder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * Renderiza uma "luva" de Busoshoku Haki somente no braco usado para socar
 * enquanto o jogador estiver endurecendo.
 */
@OnlyIn(Dist.CLIENT)
public class ManifestationCoatingLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    /**
     * A white tint leaves the texture's own colors, so only the alpha makes the glove see-through.
     */
    private static final float RED = 1.0F;
    private static final float GREEN = 1.0F;
    private static final float BLUE = 1.0F;
    private static final float ALPHA = 0.7490196F;

    public ManifestationCoatingLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack,
            IRenderTypeBuffer buffer,
            int packedLight,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        if (entity == null) {
            return;
        }

        // Hardening is looked up by the entity's UUID, so any entity the holder tracks can show
        // the glove, not only players.
        UUID playerId = entity.func_110124_au();

        // Mostrar somente em entidades que estao endurecendo (client-side)
        if (!ManifestationClientHolder.isHardening(playerId)) {
            return;
        }

        // Null means the model has no known arm part, so the layer draws nothing.
        ModelRenderer limb = resolveArm(entity);
        if (limb == null) {
            return;
        }

        IVertexBuilder vertex = buffer.getBuffer(ModRenderTypes.getAbilityHand(ModResources.BUSOSHOKU_HAKI_ARM));
        // Drawn with the part's current pose, so the glove follows whatever pose the model already
        // holds.
        limb.func_228309_a_(matrixStack, vertex, packedLight, OverlayTexture.field_229196_a_, RED, GREEN, BLUE, ALPHA);
    }

    private ModelRenderer resolveArm(T entity) {
        boolean isLeftHanded = entity.func_184591_cq() == HandSide.LEFT;

        EntityModel<T> model = this.func_215332_c();
        // PlayerModel extends BipedModel, so it must be tested first or its branch would never
        // run. The two branches return different parts for the same side.
        if (model instanceof PlayerModel) {
            PlayerModel<?> playerModel = (PlayerModel<?>) model;
            return isLeftHanded ? playerModel.field_178734_a : playerModel.field_178732_b;
        } else if (model instanceof BipedModel) {
            BipedModel<?> bipedModel = (BipedModel<?>) model;
            return isLeftHanded ? bipedModel.field_178724_i : bipedModel.field_178723_h;
        }

        return null;
    }
}
