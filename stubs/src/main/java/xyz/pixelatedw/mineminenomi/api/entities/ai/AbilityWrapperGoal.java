// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal.
package xyz.pixelatedw.mineminenomi.api.entities.ai;

public class AbilityWrapperGoal<T, U> {
}
