// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;

/** Drawing helpers of the base mod's screens and layers; an icon is one textured quad, and the host draws nothing. */
public final class RendererHelper {
    private static final ResourceLocation JOLLY_ROGER = new ResourceLocation("mineminenomi", "textures/gui/icons/jolly_roger.png");

    private RendererHelper() {
    }

    /**
     * Empty in this stub, so nothing is drawn; the base mod renders the entity.
     */
    public static void drawLivingBust(LivingEntity entity, MatrixStack matrixStack, int x, int y, int scale, int yaw, int pitch, boolean lookAtMouse) {
    }

    /** The faction's icon (its texture under the base mod's icons, by the faction's name). */
    public static void drawPlayerFactionIcon(ResourceLocation faction, @Nullable ResourceLocation crewIcon, LivingEntity entity, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        drawIcon(new ResourceLocation(faction.func_110624_b(), "textures/gui/icons/" + faction.func_110623_a() + ".png"), matrixStack, buffer, packedLight);
    }

    /**
     * This stub ignores the jolly roger and draws one fixed texture; the base mod draws the crew's
     * own flag.
     */
    public static void drawPlayerJollyRoger(JollyRoger jollyRoger, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        drawIcon(JOLLY_ROGER, matrixStack, buffer, packedLight);
    }

    private static void drawIcon(ResourceLocation texture, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(texture));
        for (int corner = 0; corner < 4; corner++) {
            float u = corner == 1 || corner == 2 ? 1.0F : 0.0F;
            float v = corner >= 2 ? 1.0F : 0.0F;
            builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), u - 0.5F, v - 0.5F, 0.0F).func_227885_a_(1.0F, 1.0F, 1.0F, 1.0F)
                    .func_225583_a_(u, v).func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(packedLight).func_225584_a_(0.0F, 0.0F, 1.0F);
            builder.func_181675_d();
        }
    }
}
