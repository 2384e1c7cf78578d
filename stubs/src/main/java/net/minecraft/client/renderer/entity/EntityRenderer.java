// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

/** Draws an entity; draws nothing. */
public class EntityRenderer<T extends Entity> {
    protected final EntityRendererManager field_76990_c;
    protected float field_76989_e;
    protected float field_76987_f = 1.0F;

    protected EntityRenderer(EntityRendererManager renderManager) {
        this.field_76990_c = renderManager;
    }

    /** render: the name plate (after the nameplate event), nothing else */
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        RenderNameplateEvent event = new RenderNameplateEvent(entity, entity.func_145748_c_(), this, matrixStack,
                buffer, packedLight, partialTicks);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY
                && (event.getResult() == Event.Result.ALLOW || this.func_225626_a_(entity))) {
            this.func_225629_a_(entity, event.getContent(), matrixStack, buffer, packedLight);
        }
    }

    /** getTextureLocation */
    public ResourceLocation func_110775_a(T entity) {
        // Gives null; Minecraft leaves this abstract for each renderer to supply its texture.
        return null;
    }

    /** getBlockLightLevel */
    protected int func_225624_a_(T entity, BlockPos pos) {
        // Fixed at 15; Minecraft gives 15 only for a burning entity, else the block light at the
        // position.
        return 15;
    }

    /** getSkyLightLevel */
    protected int func_225625_b_(T entity, BlockPos pos) {
        // Fixed at 15; Minecraft reads the sky light at the position.
        return 15;
    }

    /** shouldShowName */
    protected boolean func_225626_a_(T entity) {
        // Always false; Minecraft shows the name of an entity that has a custom name it asks to
        // show.
        return false;
    }

    /** renderNameTag: the name drawn with the font, centred over the entity */
    protected void func_225629_a_(T entity, ITextComponent name, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
        FontRenderer font = this.func_76983_c();
        font.func_243247_a(name, -font.func_238414_a_(name) / 2.0F, 0.0F, -1, false,
                matrixStack.func_227866_c_().func_227870_a_(), buffer, false, 0, packedLight);
    }

    /** getFont */
    public FontRenderer func_76983_c() {
        return this.field_76990_c.func_78716_a();
    }

    /** getDispatcher */
    public EntityRendererManager func_177068_d() {
        return this.field_76990_c;
    }
}
