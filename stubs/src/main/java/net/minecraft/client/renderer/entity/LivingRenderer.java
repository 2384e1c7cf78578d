// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.LivingRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws a living entity with its model and layers; turns and poses the model and calls the layers, draws nothing. */
public class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements IEntityRenderer<T, M> {
    protected M field_77045_g;
    protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();

    public LivingRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowRadius;
        net.minecraftforge.client.FrameNotes.rest(model);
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

    /**
     * render: the model is turned to the body's yaw (setupRotations), flipped and scaled, posed from the entity's
     * look and walk (setupAnim), handed a vertex builder for its render type, then each layer renders; nothing is
     * drawn
     */
    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTicks, matrixStack, buffer,
                packedLight))) {
            return;
        }
        matrixStack.func_227860_a_();
        float bodyYaw = MathHelper.func_219805_h(partialTicks, entity.field_70760_ar, entity.field_70761_aq);
        float netHeadYaw = MathHelper.func_219805_h(partialTicks, entity.field_70758_at, entity.field_70759_as) - bodyYaw;
        float headPitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);
        float ageInTicks = this.func_77044_a(entity, partialTicks);
        double[] unturned = net.minecraftforge.client.FrameNotes.mark(matrixStack);
        this.func_225621_a_(entity, matrixStack, ageInTicks, bodyYaw, partialTicks);
        net.minecraftforge.client.FrameNotes.turned(unturned, matrixStack);
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        this.func_225620_a_(entity, matrixStack, partialTicks);
        matrixStack.func_227861_a_(0.0D, -1.501D, 0.0D);
        float limbSwingAmount = Math.min(1.0F,
                MathHelper.func_219799_g(partialTicks, entity.field_184618_aE, entity.field_70721_aZ));
        float limbSwing = entity.field_184619_aG - entity.field_70721_aZ * (1.0F - partialTicks);
        if (this.field_77045_g != null) {
            net.minecraftforge.client.FrameNotes.rest(this.field_77045_g);
            this.field_77045_g.func_212843_a_(entity, limbSwing, limbSwingAmount, partialTicks);
            this.field_77045_g.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            RenderType type = this.func_230496_a_(entity, !entity.func_82150_aj(), false, false);
            if (type != null) {
                this.field_77045_g.func_225598_a_(matrixStack, buffer.getBuffer(type), packedLight,
                        OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
        for (LayerRenderer<T, M> layer : this.field_177097_h) {
            layer.func_225628_a_(matrixStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTicks,
                    ageInTicks, netHeadYaw, headPitch);
        }
        net.minecraftforge.client.FrameNotes.pose(this.field_77045_g);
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

    /** setupRotations: the model turns to face the body's yaw */
    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw,
            float partialTicks) {
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - rotationYaw));
    }

    /** getBob: the ticks the entity has lived */
    protected float func_77044_a(T entity, float partialTicks) {
        return entity.field_70173_aa + partialTicks;
    }

    /** shouldShowName */
    /**
     * canRenderName: another player in sight within 64 blocks, or an entity whose custom name is always shown; never
     * the camera's entity, one being ridden or an invisible one
     */
    protected boolean func_177070_b(T entity) {
        net.minecraft.entity.Entity camera = net.minecraft.client.Minecraft.func_71410_x().func_175606_aa();
        if (camera == null || entity == camera || entity.func_82150_aj() || entity.func_184207_aI()
                || entity.func_70068_e(camera) >= 64.0D * 64.0D) {
            return false;
        }
        return entity instanceof net.minecraft.entity.player.PlayerEntity || (entity.func_145818_k_() && entity.func_174833_aM());
    }

    @Override
    protected boolean func_225626_a_(T entity) {
        return this.func_177070_b(entity);
    }
}
