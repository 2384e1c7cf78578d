package net.Jalverix.zitoenpiece.mixin.combat;

import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.client.combat.CombatStateClientHolder;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.events.CombatModeEvents;

/**
 * Replaces the first {@code RenderSystem.color4f} call in
 * {@code CombatModeEvents.Client.onRenderOverlay}: the tint becomes bright red while the
 * local player is in player combat, and purple otherwise. The original alpha is kept.
 */
@Mixin(value = CombatModeEvents.Client.class, remap = false)
public class CombatIconColorMixin {

    /**
     * Only the first color4f call (ordinal 0) is redirected; later calls keep their colours. With
     * require = 0, a missing target does not stop the mixin from loading.
     */
    @Redirect(
        method = "onRenderOverlay",
        at = @At(value = "INVOKE",
                 target = "Lcom/mojang/blaze3d/systems/RenderSystem;color4f(FFFF)V",
                 ordinal = 0),
        require = 0
    )
    private static void zitoenpiece$combatIconColour(float red, float green, float blue, float alpha) {
        Minecraft mc = Minecraft.func_71410_x();
        // A null field_71439_g falls back to the purple tint instead of failing.
        boolean pvp = mc.field_71439_g != null
                && CombatStateClientHolder.isInPlayerCombat(mc.field_71439_g.func_110124_au());
        // The incoming red, green and blue are ignored. Only alpha passes through.
        if (pvp) {
            // Bright red during player combat.
            RenderSystem.color4f(1.0F, 0.0F, 0.0F, alpha);
        } else {
            // Purple outside player combat.
            RenderSystem.color4f(0.7F, 0.3F, 1.0F, alpha);
        }
    }
}
