/*
 * Draws the unnamed mercenary on the client only, with MysteriousStrangerModel and the
 * mysterious_stranger texture, matching RevoContactRenderer, and returns false from func_177070_b
 * for every entity.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.MysteriousStrangerModel;
import net.Jalverix.zitoenpiece.entities.UnnamedMercenaryEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class UnnamedMercenaryRenderer extends MobRenderer<UnnamedMercenaryEntity, MysteriousStrangerModel<UnnamedMercenaryEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/mysterious_stranger.png");

    public UnnamedMercenaryRenderer(EntityRendererManager renderManager) {
        // Each renderer builds its own MysteriousStrangerModel instance; 0.5F is the shadow size.
        super(renderManager, new MysteriousStrangerModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(UnnamedMercenaryEntity entity) {
        return TEXTURE;
    }

    /**
     * The override ignores the entity and returns false in every case.
     */
    @Override
    protected boolean func_177070_b(UnnamedMercenaryEntity entity) {
        return false;
    }
}
