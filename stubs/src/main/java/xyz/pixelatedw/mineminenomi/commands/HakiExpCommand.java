// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.HakiExpCommand.
package xyz.pixelatedw.mineminenomi.commands;

public class HakiExpCommand {
}
