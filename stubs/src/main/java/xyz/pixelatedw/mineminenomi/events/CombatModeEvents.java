// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.CombatModeEvents.
package xyz.pixelatedw.mineminenomi.events;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The base mod's combat mode handlers. */
public class CombatModeEvents {
    /** The client half: draws the combat mode icon (drawing does nothing here). */
    @Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID, value = Dist.CLIENT)
    public static class Client {
        private static final ResourceLocation COMBAT_ICON = new ResourceLocation(ModValues.PROJECT_ID, "textures/gui/icons/combat_mode.png");

        /** The icon, untinted, beside the hotbar of the local player. */
        @SubscribeEvent
        public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
            Minecraft mc = Minecraft.func_71410_x();
            if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR || mc.field_71439_g == null)
                return;
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            mc.func_110434_K().func_110577_a(COMBAT_ICON);
            int x = event.getWindow().func_198107_o() / 2 + 96;
            int y = event.getWindow().func_198087_p() - 20;
            AbstractGui.func_238463_a_(event.getMatrixStack(), x, y, 0.0F, 0.0F, 16, 16, 16, 16);
        }
    }
}
