// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;

/** Drawing helpers of the base mod's screens and layers; the host draws nothing. */
public final class RendererHelper {
    private RendererHelper() {
    }

    public static void drawLivingBust(LivingEntity entity, MatrixStack matrixStack, int x, int y, int scale, int yaw, int pitch, boolean lookAtMouse) {
    }

    public static void drawPlayerFactionIcon(ResourceLocation faction, @Nullable ResourceLocation crewIcon, LivingEntity entity, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
    }

    public static void drawPlayerJollyRoger(JollyRoger jollyRoger, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
    }
}
