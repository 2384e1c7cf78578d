/*
 * Draws the Revo contact entity on the client only, with MysteriousStrangerModel and one fixed
 * texture that UnnamedMercenaryRenderer also uses, whatever the entity's state.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.MysteriousStrangerModel;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RevoContactRenderer extends MobRenderer<RevoContactEntity, MysteriousStrangerModel<RevoContactEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/mysterious_stranger.png");

    public RevoContactRenderer(EntityRendererManager rendererManager) {
        // Each renderer builds its own model instance; 0.5F is the shadow size given to
        // MobRenderer.
        super(rendererManager, new MysteriousStrangerModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(RevoContactEntity entity) {
        return TEXTURE;
    }

    /**
     * Overrides the inherited func_177070_b so it returns false for every entity, ignoring its
     * state.
     */
    @Override
    protected boolean func_177070_b(RevoContactEntity entity) {
        return false;
    }
}
