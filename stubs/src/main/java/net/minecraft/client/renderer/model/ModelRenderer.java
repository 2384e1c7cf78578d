// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.ModelRenderer.
package net.minecraft.client.renderer.model;

public class ModelRenderer {
}
