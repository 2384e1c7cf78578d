/*
 * Client-only tweaks that hide things during rendering, tied to Kenbunshoku abilities and to the
 * camera. Before a living entity renders, the render is cancelled in two cases: the local player
 * has the Kenbunshoku aura equipped and continuous and the target is suppressed against
 * Kenbunshoku, or Clairvoyance is active and the target is suppressed against Clairvoyance. The
 * local player itself is never hidden. Separately, the debug overlay is cancelled whenever a
 * camera entity is set and is not the local player.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class CustomClientEvents {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onEntityRenderedPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity target = event.getEntity();
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null || target == player) return;

        IAbilityData playerData = AbilityDataCapability.get(player);
        if (playerData == null) return;

        Ability auraAbility = (Ability) playerData.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        // An aura that is equipped but not continuous counts as inactive, so Kenbunshoku
        // suppression only hides targets while the aura is running.
        boolean isAuraActive = auraAbility != null && auraAbility.isContinuous();

        // Kenbunshoku aura: hide targets suppressed against Kenbunshoku
        if (isAuraActive && KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(target)) {
            event.setCanceled(true);
            // Returning here skips the Clairvoyance check, because the render is already
            // cancelled.
            return;
        }

        // Clairvoyance: hide targets suppressed against Clairvoyance
        if (KenbunshokuHakiClairvoyanceAbility.isClairvoyanceActive(player)
                && KenbunshokuHakiSuppressionAbility.isSuppressedForClairvoyance(target)) {
            event.setCanceled(true);
        }
    }

    /**
     * Hides the F3 debug screen while the camera is on an entity other than the player.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onRenderDebugOverlay(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.DEBUG) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Without a local player there is nothing to compare the camera entity against, so the
        // overlay is left alone.
        if (mc.field_71439_g == null) return;
        // Camera entity is set and is not the player
        if (mc.func_175606_aa() != null && mc.func_175606_aa() != mc.field_71439_g) {
            event.setCanceled(true);
        }
    }
}
