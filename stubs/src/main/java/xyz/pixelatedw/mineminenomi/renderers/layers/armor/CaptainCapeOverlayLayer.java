// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.layers.armor.CaptainCapeOverlayLayer.
package xyz.pixelatedw.mineminenomi.renderers.layers.armor;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/** Draws the crew's jolly roger on a captain's cape; drawing does nothing here. */
public class CaptainCapeOverlayLayer<T extends LivingEntity, M extends BipedModel<T>> extends LayerRenderer<T, M> {
    public CaptainCapeOverlayLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ExtendedWorldData worldData = ExtendedWorldData.get(entity.field_70170_p);
        Crew crew = worldData != null ? worldData.getCrewWithCaptain(entity.func_110124_au()) : null;
        if (crew == null || crew.getJollyRoger() == null)
            return;
        RendererHelper.drawPlayerJollyRoger(crew.getJollyRoger(), matrixStack, buffer, packedLight);
    }
}
