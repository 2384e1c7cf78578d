/*
 * Draws the admiral boss NPC with its own model, a biped armor layer and a shadow radius of 0.5.
 * The texture is taken from the entity. If the entity has none, a fixed vice-admiral texture from
 * another mod's namespace is used instead.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.NpcAdmiralBossModel;
import net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NpcAdmiralBossRenderer
        extends MobRenderer<NpcAdmiralBossEntity, NpcAdmiralBossModel> {

    public NpcAdmiralBossRenderer(EntityRendererManager manager) {
        super(manager, new NpcAdmiralBossModel(), 0.5F);
        // Armor models inflated by 0.5 and 1.02 keep the inner and outer armor shells at separate
        // depths.
        this.func_177094_a(new BipedArmorLayer<>(this,
                new BipedModel<>(0.5F),
                new BipedModel<>(1.02F)));
    }

    @Override
    public ResourceLocation func_110775_a(NpcAdmiralBossEntity entity) {
        // The entity chooses its own texture, so different admirals can look different.
        ResourceLocation tex = entity.getCurrentTexture();
        // A null texture falls back to the vice-admiral texture, which is built anew on each call
        // that needs it.
        return tex != null ? tex : new ResourceLocation("mineminenomi", "textures/models/marine_vice_admiral1.png");
    }
}
