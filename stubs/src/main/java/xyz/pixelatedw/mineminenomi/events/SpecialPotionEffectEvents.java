// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.SpecialPotionEffectEvents.
package xyz.pixelatedw.mineminenomi.events;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The base mod's handlers of its special effects. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID, value = Dist.CLIENT)
public class SpecialPotionEffectEvents {
    /** Each colour overlay effect of the local player tints the whole view in its colour (drawing does nothing here). */
    @SubscribeEvent
    public static void renderScreenEffects(RenderGameOverlayEvent.Pre event) {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || player == null)
            return;
        for (EffectInstance instance : player.func_70651_bq()) {
            if (!(instance.func_188419_a() instanceof IColorOverlayEffect))
                continue;
            float[] color = ((IColorOverlayEffect) instance.func_188419_a()).getViewOverlayColor(instance.func_76459_b(), instance.func_76458_c());
            if (color == null)
                continue;
            RenderSystem.color4f(color[0], color[1], color[2], color[3]);
            AbstractGui.func_238463_a_(event.getMatrixStack(), 0, 0, 0.0F, 0.0F, event.getWindow().func_198107_o(), event.getWindow().func_198087_p(), 16, 16);
        }
    }
}
