// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.PacifistaModel.
package xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids;

public class PacifistaModel<T> {
}
