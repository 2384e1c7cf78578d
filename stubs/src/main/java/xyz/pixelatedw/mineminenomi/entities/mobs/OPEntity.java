// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs;

public class OPEntity {
}
