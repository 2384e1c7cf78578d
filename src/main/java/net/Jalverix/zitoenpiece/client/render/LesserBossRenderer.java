/*
 * Draws lesser bosses with the shared humanoid model and a texture each entity supplies, without
 * the wig layer the world-government renderers add.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel;
import xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer;

public class LesserBossRenderer extends HumanoidRenderer<LesserBossEntity, HumanoidModel<LesserBossEntity>> {
    
    public LesserBossRenderer(EntityRendererManager rendererManager) {
        // Only the base humanoid model is drawn, with no extra layers added.
        super(rendererManager, new HumanoidModel());
    }
    
    @Override
    public ResourceLocation func_110775_a(LesserBossEntity entity) {
        return entity.getTexture();
    }
}
