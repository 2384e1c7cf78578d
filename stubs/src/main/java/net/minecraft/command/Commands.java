// Stand-in for Minecraft 1.16.5: net.minecraft.command.Commands.
package net.minecraft.command;

public class Commands {
}
