// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.ability.DoppelmanEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs.ability;

public class DoppelmanEntity {
}
