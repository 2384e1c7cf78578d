// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckPlayerCommand.
package xyz.pixelatedw.mineminenomi.commands;

public class CheckPlayerCommand {
}
