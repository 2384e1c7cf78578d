/*
 * Draws the nightmare soldier with a standard player model, armor and held-item layers. Its
 * texture is chosen per entity. Each time a texture is needed it is taken from the entity itself,
 * with the first entry of a shared texture array as the fallback.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaNightmareSoldierEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;

public class MoriaNightmareSoldierRenderer extends MobRenderer<MoriaNightmareSoldierEntity, PlayerModel<MoriaNightmareSoldierEntity>>
{
    public MoriaNightmareSoldierRenderer(EntityRendererManager manager)
    {
        // The 0.0 inflation and false flag give the standard player model with the wider arm
        // variant.
        super(manager, new PlayerModel<>(0.0F, false), 0.5F);
        this.func_177094_a(new BipedArmorLayer<>(this, new BipedModel<>(0.5F), new BipedModel<>(1.0F)));
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    @Override
    public ResourceLocation func_110775_a(MoriaNightmareSoldierEntity entity)
    {
        ResourceLocation tex = entity.getCurrentTexture();
        // The entity's own texture wins. When it is null, the first entry of the shared array is
        // used, so a texture is always returned as long as that array has an entry.
        return tex != null ? tex : MobsHelper.NIGHTMARE_SOLDIER_TEXTURES[0];
    }
}
