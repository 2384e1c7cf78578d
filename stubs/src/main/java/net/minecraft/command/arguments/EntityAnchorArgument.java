// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.EntityAnchorArgument.
package net.minecraft.command.arguments;

public class EntityAnchorArgument {
}
