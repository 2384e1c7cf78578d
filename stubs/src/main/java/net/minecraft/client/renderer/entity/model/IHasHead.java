// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.IHasHead.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.client.renderer.model.ModelRenderer;

/** A model with a head part. */
public interface IHasHead {
    /** getHead */
    ModelRenderer func_205072_a();
}
