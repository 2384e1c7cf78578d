// Stand-in for the base mod: the layer that draws the skin overlays its abilities show (SkinOverlayComponent).
package xyz.pixelatedw.mineminenomi.renderers.layers;

import java.awt.Color;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** Draws the model again over the entity's skin with each overlay (texture and colour) its abilities show. */
public class SkinOverlayLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    public SkinOverlayLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            SkinOverlayComponent component = ability.getComponent(SkinOverlayComponent.KEY).orElse(null);
            if (component == null || !component.isShown())
                continue;
            for (AbilityOverlay overlay : component.getOverlays()) {
                if (overlay.getTexture() == null)
                    continue;
                Color color = overlay.getColor();
                this.func_215332_c().func_225598_a_(matrixStack, buffer.getBuffer(RenderType.func_228644_e_(overlay.getTexture())), packedLight,
                        OverlayTexture.field_229196_a_, color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F, color.getAlpha() / 255.0F);
            }
        }
    }
}
