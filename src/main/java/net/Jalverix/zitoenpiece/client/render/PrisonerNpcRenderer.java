/*
 * Draws prisoner NPCs with a standard BipedModel and a shadow size of 0.5, picking one of three
 * textures from the entity's tier.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;

public class PrisonerNpcRenderer extends BipedRenderer<PrisonerNpcEntity, BipedModel<PrisonerNpcEntity>> {

    /**
     * Texture for tier 1, and the fallback for every tier the switch below does not match.
     */
    private static final ResourceLocation TIER_1 =
            new ResourceLocation("zitoenpiece", "textures/entity/prisoner_npc.png");
    private static final ResourceLocation TIER_2 =
            new ResourceLocation("zitoenpiece", "textures/entity/prisoner_npc_hardened.png");
    private static final ResourceLocation TIER_3 =
            new ResourceLocation("zitoenpiece", "textures/entity/prisoner_npc_notorious.png");

    public PrisonerNpcRenderer(EntityRendererManager renderManager) {
        super(renderManager, new BipedModel<>(0.0F), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(PrisonerNpcEntity entity) {
        // Tiers 2 and 3 get their own textures; any other value, including 1, 0 or an unexpected
        // number, falls through to TIER_1.
        switch (entity.getTier()) {
            case 2:  return TIER_2;
            case 3:  return TIER_3;
            default: return TIER_1;
        }
    }
}
