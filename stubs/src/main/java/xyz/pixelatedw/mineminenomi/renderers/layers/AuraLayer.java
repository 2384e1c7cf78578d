// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer.
package xyz.pixelatedw.mineminenomi.renderers.layers;

import java.awt.Color;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/** Shows the haki aura of the entities near the viewer while the viewer's Kenbunshoku Aura is on: a glow of the aura's colour around each. */
public class AuraLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    /** How near, in blocks, an entity must be for its aura to show. */
    private static final float AURA_RANGE = 30.0F;
    private static final String AURA_COLOR = "#FF0000";

    public AuraLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71439_g == null || entity == minecraft.field_71439_g)
            return;
        KenbunshokuHakiAuraAbility aura = AbilityHelper.getAbility(minecraft.field_71439_g, KenbunshokuHakiAuraAbility.INSTANCE);
        if (aura == null || !aura.isContinuous())
            return;
        if (entity.func_70032_d(minecraft.field_71439_g) > AURA_RANGE)
            return;
        // The aura glows around the entity, seen through walls.
        Color color = WyHelper.hexToRGB(AURA_COLOR);
        buffer.getBuffer(RenderType.func_228657_l_()).func_225582_a_(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_())
                .func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
    }
}
