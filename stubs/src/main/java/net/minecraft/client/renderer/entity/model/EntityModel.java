// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.EntityModel.
package net.minecraft.client.renderer.entity.model;

public class EntityModel<T> {
}
