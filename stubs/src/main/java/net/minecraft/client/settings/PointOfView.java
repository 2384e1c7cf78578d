// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.settings.PointOfView.
package net.minecraft.client.settings;

public class PointOfView {
}
