// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.IHasArm.
package net.minecraft.client.renderer.entity.model;

public interface IHasArm {
}
