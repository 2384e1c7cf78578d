// Stand-in for Minecraft 1.16.5: net.minecraft.command.arguments.BlockPosArgument.
package net.minecraft.command.arguments;

public class BlockPosArgument {
}
