// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.ResourceLocationArgument.
package net.minecraft.command.arguments;

public class ResourceLocationArgument {
}
