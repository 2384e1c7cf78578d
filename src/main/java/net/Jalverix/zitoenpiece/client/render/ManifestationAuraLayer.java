/*
 * Lets the local player, while their Kenbunshoku manifestation is active, see a colored aura over
 * other living entities that are close enough. The range grows with the viewer's doriki and
 * Kenbunshoku experience and is multiplied by four for a holder of the Goro Goro no Mi. The color
 * depends on the kind of entity. The model is drawn through the Mine Mine no Mi aura buffer, which
 * is flushed at the end of each call.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;

import net.Jalverix.zitoenpiece.client.haki.ManifestationClientHolder;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypeBuffers;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.renderers.buffers.HakiAuraBuffer;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@OnlyIn(Dist.CLIENT)
public class ManifestationAuraLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    public ManifestationAuraLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        Minecraft mc = Minecraft.func_71410_x();
        // Every check below uses the viewing player, not the entity being drawn, and this runs for
        // each entity that has the layer.
        PlayerEntity player = mc.field_71439_g;

        if (player == null)
            return;
            
        // Não renderizar aura neste próprio jogador
        if (entity == player)
            return;
            
        if (!ManifestationClientHolder.isManifesting(player.func_110124_au(), HakiType.KENBUNSHOKU))
            return;

        IEntityStats entityData = EntityStatsCapability.get(player);
        IHakiData hakiProps = HakiDataCapability.get(player);
        // Without either capability no range can be computed, so nothing is drawn.
        if (entityData == null || hakiProps == null)
            return;
            
        // Worked example: 5000 doriki gives 5.0 and 20 experience gives 10.0, so (5.0 + 10.0) ×
        // 1.060 = 15.9, or 63.6 with the Goro fruit.
        double dorikiPower = entityData.getDoriki() / 1000D;
        float hakiPower = hakiProps.getKenbunshokuHakiExp() / 2F;

        double goroMultiplier = DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.GORO_GORO_NO_MI) ? 4D : 1D;
        double finalPower = (dorikiPower + hakiPower) * 1.060D * goroMultiplier;
        if (entity.func_70032_d(player) > finalPower)
            return;

        // Paired with the call at the end of the method; every early return sits before this call,
        // so the pair never splits.
        matrixStack.func_227860_a_();

        // Define a cor da aura baseada no tipo de entidade
        String color = "#5555FF";
        // Checked with else-if in this order, so only the first matching kind sets the color;
        // entities that are none of these keep the default blue.
        if (entity instanceof AnimalEntity) 
            color = "#55FF55";
        else if (entity instanceof MonsterEntity)
            color = "#FF0000";
        else if (entity instanceof PlayerEntity)
            color = "#00FFFF";

        // Channels become 0–1 floats for the model draw and are scaled back to 0–255 for the
        // buffer's color, so both see the same color.
        Color rgbColor = WyHelper.hexToRGB(color);
        float red = rgbColor.getRed() / 255.0F;
        float green = rgbColor.getGreen() / 255.0F;
        float blue = rgbColor.getBlue() / 255.0F;

        // Usa o mesmo shader buffer do Mine Mine no Mi
        HakiAuraBuffer layerBuffer = ModRenderTypeBuffers.getInstance().getHakiAuraBuffer();
        // Set on every call before the buffer is fetched, since the color depends on the entity
        // being drawn.
        layerBuffer.setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), 255);
        IVertexBuilder vertex = layerBuffer.getBuffer(ModRenderTypes.getNewAuraRenderType());
        
        // The whole model is drawn rather than single parts, so the aura covers the entire body.
        this.func_215332_c().func_225598_a_(matrixStack, vertex, packedLight, OverlayTexture.field_229196_a_, red, green, blue, 0F);

        // Flushed right away, so this entity's aura is drawn with the color set above before the
        // next entity sets another.
        layerBuffer.endBatch();
        matrixStack.func_227865_b_();
    }
}
