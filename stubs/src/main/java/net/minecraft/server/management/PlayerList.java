// Stand-in for Minecraft 1.16.5: net.minecraft.server.management.PlayerList.
package net.minecraft.server.management;

public class PlayerList {
}
