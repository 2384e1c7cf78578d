// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.WaxCloneEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

public class WaxCloneEntity {
}
