// Stand-in for Minecraft 1.16.5: net.minecraft.command.ISuggestionProvider.
package net.minecraft.command;

public class ISuggestionProvider {
}
