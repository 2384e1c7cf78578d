// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.CheckFruitsCommand.
package xyz.pixelatedw.mineminenomi.commands;

public class CheckFruitsCommand {
}
