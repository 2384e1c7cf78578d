// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective.
package xyz.pixelatedw.mineminenomi.quests.objectives;

public class KillEntityObjective {
}
