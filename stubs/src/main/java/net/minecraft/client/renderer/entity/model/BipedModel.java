// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.BipedModel.
package net.minecraft.client.renderer.entity.model;

public class BipedModel<T> {
}
