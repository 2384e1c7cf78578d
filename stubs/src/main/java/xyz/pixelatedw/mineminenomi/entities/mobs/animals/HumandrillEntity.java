// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.animals;

public class HumandrillEntity {
}
