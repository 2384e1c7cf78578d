// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

public class BlackKnightEntity {
}
