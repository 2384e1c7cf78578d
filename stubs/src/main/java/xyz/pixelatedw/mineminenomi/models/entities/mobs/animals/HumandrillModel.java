// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.HumandrillModel.
package xyz.pixelatedw.mineminenomi.models.entities.mobs.animals;

public class HumandrillModel<T> {
}
