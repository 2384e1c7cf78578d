// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.PlayerModel.
package net.minecraft.client.renderer.entity.model;

public class PlayerModel<T> {
}
