// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.entity.player.ClientPlayerEntity.
package net.minecraft.client.entity.player;

public class ClientPlayerEntity {
}
