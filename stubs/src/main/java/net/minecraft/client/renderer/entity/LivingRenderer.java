// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.LivingRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws a living entity with its model and layers; poses the model and calls the layers, draws nothing. */
public class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements IEntityRenderer<T, M> {
    protected M field_77045_g;
    protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();

    public LivingRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowRadius;
    }

    /** addLayer */
    public boolean func_177094_a(LayerRenderer<T, M> layer) {
        return this.field_177097_h.add(layer);
    }

    /** The layers added to this renderer. */
    public List<LayerRenderer<T, M>> getLayers() {
        return this.field_177097_h;
    }

    @Override
    public M func_217764_d() {
        return this.field_77045_g;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTicks, matrixStack, buffer,
                packedLight))) {
            return;
        }
        matrixStack.func_227860_a_();
        this.func_225620_a_(entity, matrixStack, partialTicks);
        if (this.field_77045_g != null) {
            this.field_77045_g.func_225597_a_(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F);
        }
        for (LayerRenderer<T, M> layer : this.field_177097_h) {
            layer.func_225628_a_(matrixStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F,
                    0.0F);
        }
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTicks, matrixStack, buffer,
                packedLight));
    }

    /** getRenderType: the model's render type for the entity's texture, or null when unseen */
    protected RenderType func_230496_a_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        if (!bodyVisible && !translucent && !glowing) {
            return null;
        }
        return this.field_77045_g == null ? null : this.field_77045_g.func_228282_a_(this.func_110775_a(entity));
    }

    /** scale */
    protected void func_225620_a_(T entity, MatrixStack matrixStack, float partialTicks) {
    }

    /** setupRotations */
    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw,
            float partialTicks) {
    }

    /** getBob */
    protected float func_77044_a(T entity, float partialTicks) {
        return 0.0F;
    }

    /** shouldShowName */
    protected boolean func_177070_b(T entity) {
        return false;
    }

    @Override
    protected boolean func_225626_a_(T entity) {
        return this.func_177070_b(entity);
    }
}
