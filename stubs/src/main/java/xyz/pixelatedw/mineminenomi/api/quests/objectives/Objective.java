// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective.
package xyz.pixelatedw.mineminenomi.api.quests.objectives;

public class Objective {
}
