// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.IEntityRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** A renderer that has a model, as its layers see it. */
public interface IEntityRenderer<T extends Entity, M extends EntityModel<T>> {
    /** getModel */
    M func_217764_d();

    /** getTextureLocation */
    ResourceLocation func_110775_a(T entity);
}
