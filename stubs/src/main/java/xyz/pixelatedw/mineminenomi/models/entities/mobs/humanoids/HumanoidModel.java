// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel.
package xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids;

public class HumanoidModel<T> {
}
