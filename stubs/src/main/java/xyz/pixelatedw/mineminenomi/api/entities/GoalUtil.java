// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.GoalUtil.
package xyz.pixelatedw.mineminenomi.api.entities;

public class GoalUtil {
}
