// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.CowModel.
package net.minecraft.client.renderer.entity.model;

public class CowModel {
}
