// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs;

public class NotoriousEntity {
}
