// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.EntityArgument.
package net.minecraft.command.arguments;

public class EntityArgument {
}
