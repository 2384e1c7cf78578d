// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.MirageCloneEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

public class MirageCloneEntity {
}
