/*
 * Draws every black market merchant with a MysteriousStrangerModel and the same fixed
 * mysterious_stranger texture, so all merchants look alike whatever their state.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.MysteriousStrangerModel;
import net.Jalverix.zitoenpiece.entities.BlackMarketMerchantEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlackMarketMerchantRenderer extends MobRenderer<BlackMarketMerchantEntity, MysteriousStrangerModel<BlackMarketMerchantEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/mysterious_stranger.png");

    public BlackMarketMerchantRenderer(EntityRendererManager manager) {
        super(manager, new MysteriousStrangerModel<>(), 0.5f);
    }

    @Override
    public ResourceLocation func_110775_a(BlackMarketMerchantEntity entity) {
        return TEXTURE;
    }

    /**
     * The func_177070_b override answers false for every merchant instead of using MobRenderer's
     * own decision for that hook.
     */
    @Override
    protected boolean func_177070_b(BlackMarketMerchantEntity entity) {
        return false;
    }
}
