// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModRenderTypes.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.ResourceLocation;

public class ModRenderTypes {
    public static RenderType getNewAuraRenderType() {
        return new RenderType("new_aura", null);
    }

    public static RenderType getAbilityHand(ResourceLocation texture) {
        return RenderType.func_228644_e_(texture);
    }
}
