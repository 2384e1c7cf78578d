// Stand-in for Minecraft 1.16.5: net.minecraft.resources.IResource.
package net.minecraft.resources;

public class IResource {
}
